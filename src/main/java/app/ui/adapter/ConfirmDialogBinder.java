package app.ui.adapter;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm and dismiss both just hide the dialog from the search adapter's activity. No other
 * action runs.
 */
public class ConfirmDialogBinder implements ConfirmDialog2.ConfirmDialogListener {
    public final ContactSearchAdapter host;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogBinder(ContactSearchAdapter host, ConfirmDialog2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(ContactSearchAdapter.getActivity(host));
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(ContactSearchAdapter.getActivity(host));
    }
}
