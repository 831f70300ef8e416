/*
 * Hides an HtmlConfirmDialog from the activity of the owning ContactItemsAdapter when the user
 * either confirms or dismisses it; both callbacks do the same thing, so confirming triggers no
 * further action here.
 */
package app.ui.adapter;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDialogBinder implements HtmlConfirmDialog.ConfirmDialogListener {
    public final ContactItemsAdapter host;
    public final HtmlConfirmDialog dialog;

    public ConfirmDialogBinder(ContactItemsAdapter host, HtmlConfirmDialog dialog) {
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
