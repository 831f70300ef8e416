package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Both confirm and dismiss only hide the dialog, and neither one starts any other action.
 */
public class EGiftAmountDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final EGiftAmountFragment fragment;
    public final HtmlConfirmDialog listener;

    public EGiftAmountDialogHideListener(EGiftAmountFragment fragment, HtmlConfirmDialog dialog) {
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
