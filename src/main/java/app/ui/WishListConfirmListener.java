/*
 * Handles the answer to a wish list confirm dialog: on confirm it sends the wish list request for
 * the fragment's current wish list id, and it hides the dialog in either case.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class WishListConfirmListener implements ConfirmDialog.ConfirmListener
{

    private final WishListDetailFragment fragment;
    private final ConfirmDialog dialog;

    public WishListConfirmListener(WishListDetailFragment fragment, ConfirmDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm)
    {
        if (isConfirm)
        {
            WishListDetailFragment.sendWishListRequest(fragment, WishListDetailFragment.getWishListBean(fragment).getWishListId());
        }
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
