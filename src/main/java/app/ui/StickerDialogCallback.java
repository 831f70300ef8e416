/*
 * Dialog callback for an AddContactInputFragment: its button hides the dialog through the
 * fragment's base activity, and dismissing the dialog triggers nothing.
 */
package app.ui;

import app.ui.dialog.CustomDialog;

public class StickerDialogCallback implements CustomDialog.DialogListener {
    public final AddContactInputFragment host;
    public final CustomDialog dialog;

    public StickerDialogCallback(AddContactInputFragment fragment, CustomDialog dialog) {
        host = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        this.dialog.hideFromActivity(host.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
