/*
 * Replaces the premium-call entry of a wish list with the product picked from the fragment's
 * product list. It then pushes the updated list to the fragment's adapter and to the activity's
 * wish list and bottom bar. The fragment's list is created when null, so the callback also works
 * when no wish list exists yet.
 */
package app.ui;

import app.ui.adapter.WishListAmountAdapter;

import android.text.TextUtils;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;

import java.util.ArrayList;

public class WishListAddCallback implements WishListAmountAdapter.AmountSelectListener {

	public final WishlistStep2Fragment wishListFragment;

	public WishListAddCallback(WishlistStep2Fragment wishlistStep2Fragment) {
		this.wishListFragment = wishlistStep2Fragment;
	}

	@Override
	public void onItemSelected(int position) {
		// always replace because only one premium call product may be in the list
		if (WishlistStep2Fragment.getWishListDetails(wishListFragment) == null) {
			WishlistStep2Fragment.setWishListDetails(wishListFragment, new ArrayList<WishListDetailBean>());
		}

		// Only the first premium-call entry is removed; breaking right after the removal stops the
		// for-each loop from going on over a list it has just changed, which would throw
		// ConcurrentModificationException.
		for (WishListDetailBean wishListDetailBean : WishlistStep2Fragment.getWishListDetails(wishListFragment)) {
			if (!TextUtils.isEmpty(wishListDetailBean.getProductTypeCode())
					&& wishListDetailBean.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
				WishlistStep2Fragment.getWishListDetails(wishListFragment).remove(wishListDetailBean);
				break;
			}
		}

		// position must be a valid index into the fragment's product list.
		ProductObject product = WishlistStep2Fragment.getVodiOutProducts(wishListFragment).get(position);

		WishListDetailBean wishListDetailBean = new WishListDetailBean();
		wishListDetailBean.setCountryCodeA3(product.getCountryCode());
		wishListDetailBean.setImageUrl("");
		// Without a premium group, the group code and name are stored as empty strings rather than
		// null.
		wishListDetailBean.setProductGroupCode(WishlistStep2Fragment.getPremiumGroup(wishListFragment) == null ? "" : WishlistStep2Fragment.getPremiumGroup(wishListFragment).getCode());
		wishListDetailBean.setProductGroupName(WishlistStep2Fragment.getPremiumGroup(wishListFragment) != null ? WishlistStep2Fragment.getPremiumGroup(wishListFragment).getName() : "");
		wishListDetailBean.setProductTypeCode(ProductTypeCode.PREMIUMCALL.getTypeCode());
		wishListDetailBean.setDestAmount(product.getDestAmount());
		wishListDetailBean.setDestCurrency(product.getDestCurr());
		wishListDetailBean.setProductCode(product.getProductCode());
		wishListDetailBean.setSku(product.getSku());
		WishlistStep2Fragment.getWishListDetails(wishListFragment).add(wishListDetailBean);

		WishlistStep2Fragment.getVodiOutAdapter(wishListFragment).setWishListDetails(WishlistStep2Fragment.getWishListDetails(wishListFragment));
		// With at most one premium-call entry, this scan finds the entry just added, which becomes
		// the adapter's selected detail.
		WishListDetailBean selectedAmount = null;
		if (WishlistStep2Fragment.getWishListDetails(wishListFragment) != null) {
			for (WishListDetailBean detailBean : WishlistStep2Fragment.getWishListDetails(wishListFragment)) {
				if (!TextUtils.isEmpty(detailBean.getProductTypeCode()) && detailBean.getProductTypeCode().equalsIgnoreCase
						(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
					selectedAmount = detailBean;
					break;
				}
			}
		}

		WishlistStep2Fragment.getVodiOutAdapter(wishListFragment).setSelectedDetail(selectedAmount);
		WishlistStep2Fragment.getWishListActivity(wishListFragment).updateWishlist(WishlistStep2Fragment.getWishListDetails(wishListFragment));
		// The bottom bar gets the new item count; for example, replacing the premium entry in a
		// list of 3 removes one and adds one, so 3 is passed.
		WishlistStep2Fragment.getWishListActivity(wishListFragment).showHideBottomWishListItem(WishlistStep2Fragment.getWishListDetails(wishListFragment).size(), true);

		WishlistStep2Fragment.getVodiOutAdapter(wishListFragment).notifyDataSetChanged();

		// update list
		WishlistStep2Fragment.getWishListActivity(wishListFragment).getWishlistBottomHorizontalAdapter().setItems(WishlistStep2Fragment.getWishListDetails(wishListFragment));
	}
}
