/*
 * Sends a tap on a wishlist item's share control to the adapter listener's onShareClick, together
 * with the item bound to that row.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListBean;

public class ContactWishListShareClickListener implements View.OnClickListener {
    private final WishListAdapter owner;
    private final WishListBean bean;

    public ContactWishListShareClickListener(WishListAdapter wishListAdapter, WishListBean bean) {
        this.owner = wishListAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // When getListener returns null, the share tap is ignored.
        if (WishListAdapter.getListener(owner) != null) {
            WishListAdapter.getListener(owner).onShareClick(bean);
        }
    }
}
