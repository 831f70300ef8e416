/*
 * Click handler for a wish list item's delete control: it passes its bean to the adapter
 * listener's onItemDelete, and does nothing when the adapter has no listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishDeleteClickListener implements View.OnClickListener {
    public WishDeleteClickListener(WishListItemBarAdapter wishListAdapter2, WishListDetailBean wishListDetailBean) {
        this.adapter = wishListAdapter2;
        this.bean = wishListDetailBean;
    }

    @Override
    public void onClick(View view) {
        if (WishListItemBarAdapter.getListenerOf(this.adapter) != null) {
            WishListItemBarAdapter.getListenerOf(this.adapter).onItemDelete(this.bean);
        }
    }

    public final WishListItemBarAdapter adapter;
    public final WishListDetailBean bean;
}
