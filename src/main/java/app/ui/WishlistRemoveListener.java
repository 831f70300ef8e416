/*
 * Confirm-dialog callback for deleting one wishlist item. On confirm it removes the bean from the
 * fragment's wishlist, hands the updated list to the activity, and refreshes both the activity's
 * bottom horizontal adapter and the fragment's own adapter. Each step reads the wishlist again
 * through the owner, so all of them see the list after removal.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishlistRemoveListener implements ConfirmDialog.ConfirmListener {
    public final WishListDetailBean bean;
    public final ConfirmDialog dialog;
    public final WishListDeleteListener fragment;

    public WishlistRemoveListener(WishListDeleteListener fragment, WishListDetailBean bean, ConfirmDialog dialog)
    {
        this.fragment = fragment;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOk)
    {
        if (isOk) {
            // Removal depends on the bean's equals; if no match is found the list is unchanged,
            // but the update and refresh steps below still run.
            WishListCreateFragment.getWishList(fragment.owner).getWishListDetails().remove(bean);

            WishListCreateFragment.getWishListActivity(fragment.owner).updateWishlistFinal(
                    WishListCreateFragment.getWishList(fragment.owner));

            // The bottom adapter is given the details list and then notified, so it redraws from
            // the list that no longer holds the removed item.
            WishListCreateFragment.getWishListActivity(fragment.owner).getWishlistBottomHorizontalAdapter()
                    .setItems(WishListCreateFragment.getWishList(fragment.owner).getWishListDetails());
            WishListCreateFragment.getWishListActivity(fragment.owner).getWishlistBottomHorizontalAdapter()
                    .notifyDataSetChanged();

            WishListCreateFragment.getAdapter(fragment.owner).setWishList(
                    WishListCreateFragment.getWishList(fragment.owner));

            WishListCreateFragment.getAdapter(fragment.owner).notifyDataSetChanged();
        }
        // Runs for both OK and cancel, so the dialog closes whatever the answer.
        dialog.hideFromActivity(fragment.owner.mBaseActivity);
    }

}
