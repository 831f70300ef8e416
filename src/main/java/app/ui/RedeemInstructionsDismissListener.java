/*
 * Listener for an HTML confirm dialog opened from the contact list fragment. Dismissing the dialog
 * and tapping its confirm button do the same thing: both hide the dialog from the fragment's base
 * activity.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class RedeemInstructionsDismissListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final EGiftContactListFragment fragment;
    public final HtmlConfirmDialog dialog;

    public RedeemInstructionsDismissListener(EGiftContactListFragment fragment, HtmlConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
