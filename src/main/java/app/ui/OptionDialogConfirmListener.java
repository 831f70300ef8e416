/*
 * Button listener for a MessageListDialogFragment opened through an AvatarUploadCallback: a button
 * click hides the dialog from the base activity of the callback's fragment, and a dismiss does
 * nothing.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

public class OptionDialogConfirmListener implements MessageListDialogFragment.ButtonListener {
    public final MessageListDialogFragment dialog;
    public final AvatarUploadCallback callback;

    public OptionDialogConfirmListener(AvatarUploadCallback avatarUploadCallback, MessageListDialogFragment customDialogFragment) {
        this.callback = avatarUploadCallback;
        this.dialog = customDialogFragment;
    }

    @Override
    public void onButtonClick() {
        this.dialog.hideFromActivity(this.callback.fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
