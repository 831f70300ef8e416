package app.ui.adapter;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm and dismiss both just close the dialog with the host adapter's activity.
 */
public class StickerDialogListener implements ConfirmDialog2.ConfirmDialogListener {
    private final ContactItemsAdapter host;
    private final ConfirmDialog2 dialog;

    public StickerDialogListener(ContactItemsAdapter host, ConfirmDialog2 dialog) {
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
