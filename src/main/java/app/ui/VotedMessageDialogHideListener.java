/*
 * Closes a voting detail's HTML confirm dialog through the fragment's activity when confirm is
 * pressed; the dismiss callback runs no code.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class VotedMessageDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final VotingDetailFragment fragment;
    public final HtmlConfirmDialog dialog;

    public VotedMessageDialogHideListener(VotingDetailFragment fragment, HtmlConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDialogDismiss() {
        // No op
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }

}
