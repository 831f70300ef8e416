/*
 * Closes the given HTML confirm dialog through the fragment's activity when its confirm button is
 * pressed; dismissing it runs no code here.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class VodiOutDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final VodiOutMainFragment fragment;
    public final HtmlConfirmDialog dialog;

    public VodiOutDialogHideListener(VodiOutMainFragment fragment, HtmlConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        this.dialog.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
