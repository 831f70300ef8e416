package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming only closes the terms dialog; a dismiss needs no handling.
 */
public class PromotionTermsConfirmListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final PromotionFragment presenter;

    public PromotionTermsConfirmListener(PromotionFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClickConfirmDialogListener() {
        PromotionFragment.getTermsDialog(presenter).hideFromActivity(presenter.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
