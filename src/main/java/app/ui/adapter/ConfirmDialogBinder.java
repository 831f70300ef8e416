package app.ui.adapter;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm and dismiss both just hide the dialog from the search adapter's activity. No other
 * action runs.
 */
public class ConfirmDialogBinder implements ConfirmDialog2.ConfirmDialogListener {
    public final ContactItemsAdapter host;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogBinder(ContactItemsAdapter host, ConfirmDialog2 dialog) {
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
