/*
 * Confirm hides the dialog returned by getTermsDialog, with the fragment's mBaseActivity as host.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming only closes the terms dialog; a dismiss needs no handling.
 */
public class PromotionTermsConfirmListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final PromotionFragment fragment;

    public PromotionTermsConfirmListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // The dialog is looked up from the fragment at click time and is not held by this
        // listener.
        PromotionFragment.getTermsDialog(fragment).hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
