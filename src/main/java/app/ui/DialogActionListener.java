package app.ui;

import app.ui.dialog.CustomDialogFragment2;

/**
 * The button only hides the dialog through the host's activity; a dismiss does nothing extra.
 */
public class DialogActionListener implements CustomDialogFragment2.ButtonListener {
    public final EgiftUploadCallback host;
    public final CustomDialogFragment2 dialog;

    public DialogActionListener(EgiftUploadCallback host, CustomDialogFragment2 dialog) {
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
