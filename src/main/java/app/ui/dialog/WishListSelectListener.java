/*
 * Forwards an adapter row pick to the dialog's listener with the matching wish list. Negative or
 * out-of-range positions are ignored, and so are picks made while no listener is set.
 */
package app.ui.dialog;

import app.ui.adapter.WishListSelectAdapter;

public class WishListSelectListener implements WishListSelectAdapter.OnWishListSelectListener {
    public final WishListDialog dialog;

    public WishListSelectListener(WishListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        if (WishListDialog.listenerOf(this.dialog) != null && position >= 0 && WishListDialog.wishListsOf(this.dialog).size() > position)
            WishListDialog.listenerOf(this.dialog).onWishListSelected(WishListDialog.wishListsOf(this.dialog).get(position));

    }
}
