/*
 * Dialog listener that hides the given HtmlConfirmDialog from the ContactItemsAdapter's activity
 * both when the user confirms and when the dialog is dismissed.
 */
package app.ui.adapter;

import app.ui.dialog.HtmlConfirmDialog;

public class StickerDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    private final ContactItemsAdapter host;
    private final HtmlConfirmDialog dialog;

    public StickerDialogListener(ContactItemsAdapter host, HtmlConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(ContactItemsAdapter.getActivity(host));
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(ContactItemsAdapter.getActivity(host));
    }
}
