/*
 * Closes a message-list dialog when its button is tapped by hiding it from the base activity of
 * the upload callback's parent fragment; dismissal does nothing.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

public class DialogActionListener implements MessageListDialogFragment.ButtonListener {
    public final EgiftUploadCallback host;
    public final MessageListDialogFragment dialog;

    public DialogActionListener(EgiftUploadCallback host, MessageListDialogFragment dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.hideFromActivity(host.parent.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
