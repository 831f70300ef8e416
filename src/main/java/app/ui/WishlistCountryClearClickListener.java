/*
 * Resets the country choice of a WishlistStep2Fragment when clicked. It empties the fragment's
 * product groups and hands that empty list to the group adapter, shows the country list header and
 * e-gift country view only when more than one country exists, hides the selected-country row,
 * closes the activity's search UI, restores the step header and reloads the countries.
 */
package app.ui;

import android.view.View;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class WishlistCountryClearClickListener implements View.OnClickListener {

	public final WishlistStep2Fragment owner;

	public WishlistCountryClearClickListener(WishlistStep2Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		WishlistStep2Fragment.setProductGroups(owner, new ArrayList());
		WishlistStep2Fragment.getGroupAdapter(owner).setProducts(WishlistStep2Fragment.getProductGroups(owner));
		if (WishlistStep2Fragment.getCountries(owner).size() > 1) {
			WishlistStep2Fragment.getRootLayout(owner).findViewById(R.id.wishlist_header_country_list_lay_id).setVisibility(View.VISIBLE);
			WishlistStep2Fragment.getRootLayout(owner).findViewById(R.id.wishlist_egift_country_id).setVisibility(View.VISIBLE);
		}
		WishlistStep2Fragment.getRootLayout(owner).findViewById(R.id.wishlist_header_country_item_lay_id).setVisibility(View.GONE);
		WishlistStep2Fragment.getWishListActivity(owner).onShowOrHideSearch(false);
		WishlistStep2Fragment.getWishListActivity(owner).hideSearchView();
		owner.showStepHeader();
		WishlistStep2Fragment.reloadCountries(owner);
	}
}
