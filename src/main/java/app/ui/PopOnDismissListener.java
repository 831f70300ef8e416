/*
 * Returns to the previous fragment of the wish list's base activity whether the user confirms the
 * alert or taps outside it, so both ways of closing the alert end the same.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class PopOnDismissListener implements CustomAlertDialog.AlertListener {
    public final WishListFragment fragment;

    public PopOnDismissListener(WishListFragment wishListFragment) {
        fragment = wishListFragment;
    }

    @Override
    public void onClickYes() {
        fragment.mBaseActivity.onPopFragment();
    }

    @Override
    public void onTapOutSide() {
        fragment.mBaseActivity.onPopFragment();
    }
}
