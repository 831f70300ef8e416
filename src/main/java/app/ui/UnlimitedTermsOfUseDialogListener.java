/*
 * Connects a terms-of-use confirm dialog to an account-info fragment and holds both as final
 * fields. Confirming opens the held dialog on the fragment's activity as it is at click time.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming shows the held dialog on the fragment's activity. Dismissal does nothing.
 */
public class UnlimitedTermsOfUseDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {

    public final UnlimitedAccountInfoFragment unlimitedAccountInfoFragment;
    public final HtmlConfirmDialog dialog;

    public UnlimitedTermsOfUseDialogListener(UnlimitedAccountInfoFragment unlimitedAccountInfoFragment, HtmlConfirmDialog dialog) {
        this.unlimitedAccountInfoFragment = unlimitedAccountInfoFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.showFromActivity(unlimitedAccountInfoFragment.mBaseActivity);
    }

    /**
     * This body is required by the interface and left empty, so closing the dialog changes no
     * state on the fragment.
     */
    @Override
    public void onDialogDismiss() {
    }
}
