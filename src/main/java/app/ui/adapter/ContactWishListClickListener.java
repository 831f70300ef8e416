/*
 * Holds one wishlist item and the adapter. A tap looks up the adapter's listener through the
 * static WishListAdapter.getListener accessor.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListBean;

// Forwards the clicked wishlist item to the adapter's listener.
public class ContactWishListClickListener implements View.OnClickListener {
    public final WishListAdapter adapter;
    public final WishListBean wishListItem;

    public ContactWishListClickListener(WishListAdapter adapter, WishListBean wishListItem) {
        this.adapter = adapter;
        this.wishListItem = wishListItem;
    }

    @Override
    public void onClick(View v) {
        // The listener is fetched twice, once for the null check and once for the call. A tap with
        // no listener set is dropped.
        if (WishListAdapter.getListener(adapter) != null) {
            WishListAdapter.getListener(adapter).onItemClick(wishListItem);
        }
    }
}
