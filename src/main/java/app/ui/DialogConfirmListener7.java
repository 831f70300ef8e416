package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Both confirm and dismiss only hide the dialog, and neither one starts any other action.
 */
public class DialogConfirmListener7 implements ConfirmDialog2.ConfirmDialogListener {
    public final EGiftAmountFragment fragment;
    public final ConfirmDialog2 listener;

    public DialogConfirmListener7(EGiftAmountFragment fragment, ConfirmDialog2 dialog) {
        this.fragment = fragment;
        this.listener = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        listener.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        listener.hideFromActivity(fragment.mBaseActivity);
    }
}
