/*
 * Click listener on wish-list step 2 that opens step 1 of the creation flow, passing the current
 * wish list only when it has a background URL and null otherwise.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

public class WishListCreateClickListener implements View.OnClickListener {

    public final WishlistStep2Fragment fragment;

    public WishListCreateClickListener(WishlistStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null or empty background URL counts as none.
        if (!TextUtils.isEmpty(WishlistStep2Fragment.getWishList(fragment).getBackgroundUrl())) {
            WishlistStep2Fragment.getWishListActivity(fragment).startCreateWishListStep1Fragment(WishlistStep2Fragment.getWishList(fragment));
        } else {
            WishlistStep2Fragment.getWishListActivity(fragment).startCreateWishListStep1Fragment(null);
        }
    }
}
