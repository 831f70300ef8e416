/*
 * Item-click handler for the wish list amount list: it marks the tapped position as selected and
 * shows the add button unless that product's destination amount already appears among the
 * fragment's wish list details.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishListItemClickListener implements AdapterView.OnItemClickListener {
    public final WishlistStep2Fragment fragment;

    public WishListItemClickListener(WishlistStep2Fragment wishlistStep2Fragment) {
        this.fragment = wishlistStep2Fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The button is shown first and hidden on any match, so it stays visible only when no
        // detail has an equal amount; for example, details of 10 and 20 and a tapped product of 20
        // hide it.
        WishlistStep2Fragment.getAddButton(this.fragment).setVisibility(View.VISIBLE);
        for (WishListDetailBean wishListDetailBean : WishlistStep2Fragment.getWishListDetails(this.fragment)) {
            if (WishlistStep2Fragment.getTopUpProducts(this.fragment).get(i).getDestAmount() == wishListDetailBean.getDestAmount()) {
                WishlistStep2Fragment.getAddButton(this.fragment).setVisibility(View.GONE);
            }
        }
        // notifyDataSetChanged makes the list redraw the new selection.
        WishlistStep2Fragment.getAmountAdapter(this.fragment).setSelectedPosition(i);
        WishlistStep2Fragment.getAmountAdapter(this.fragment).notifyDataSetChanged();
    }
}
