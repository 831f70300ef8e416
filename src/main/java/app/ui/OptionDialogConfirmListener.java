package app.ui;

import app.ui.dialog.CustomDialogFragment2;

public class OptionDialogConfirmListener implements CustomDialogFragment2.ButtonListener {
    public final CustomDialogFragment2 dialog;
    public final AvatarUploadCallback callback;

    public OptionDialogConfirmListener(AvatarUploadCallback avatarUploadCallback, CustomDialogFragment2 customDialogFragment) {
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
