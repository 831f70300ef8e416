/*
 * Product-select callback that adds a picked product group to a WishlistStep2Fragment's wish list
 * unless an entry with the same group code is already there. A new entry is built as an EGIFT
 * detail from the group's country code, logo, code and name, then appended to the fragment's list.
 * That list is then pushed to the group adapter, the wish list activity and the activity's bottom
 * horizontal adapter.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.adapter.WishListProductAdapter;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;

import java.util.ArrayList;

public class WishListAddListener implements WishListProductAdapter.OnProductSelectListener {
    public final WishlistStep2Fragment fragment;

    public WishListAddListener(WishlistStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProductSelected(ProductGroupObject wishListGroupBean) {
        // A null list becomes an empty one, so the first pick can be scanned and added.
        if (WishlistStep2Fragment.getWishListDetails(fragment) == null) {
            WishlistStep2Fragment.setWishListDetails(fragment, new ArrayList<>());
        }
        boolean canAdd = true;

        // Duplicate check: group codes are compared ignoring case, and an item only counts if its
        // own country code, the picked group's country code and its own group code are all
        // non-empty. For example, an existing "ABC" blocks a new "abc", but an existing entry with
        // an empty country code never blocks.
        for (WishListDetailBean item : WishlistStep2Fragment.getWishListDetails(fragment)) {
            if (!TextUtils.isEmpty(item.getCountryCodeA3()) && !TextUtils.isEmpty(wishListGroupBean.getCountryCode())
                    && !TextUtils.isEmpty(item.getProductGroupCode())
                    && item.getProductGroupCode().equalsIgnoreCase(wishListGroupBean.getCode())) {
                canAdd = false;
                break;
            }
        }

        if (canAdd) {
            final WishListDetailBean wishListDetailBean = new WishListDetailBean();
            wishListDetailBean.setCountryCodeA3(wishListGroupBean.getCountryCode());
            wishListDetailBean.setImageUrl(wishListGroupBean.getEgLogoUrl());
            wishListDetailBean.setProductGroupCode(wishListGroupBean.getCode());
            wishListDetailBean.setProductGroupName(wishListGroupBean.getName());
            wishListDetailBean.setProductTypeCode(ProductTypeCode.EGIFT.getTypeCode());

            WishlistStep2Fragment.getWishListDetails(fragment).add(wishListDetailBean);
            // Each consumer gets the fragment's list after the add; showHideBottomWishListItem
            // receives its new size, for example 1 after the first pick, together with true.
            WishlistStep2Fragment.getGroupAdapter(fragment).setWishList(WishlistStep2Fragment.getWishListDetails(fragment));
            WishlistStep2Fragment.getGroupAdapter(fragment).refreshItem(wishListGroupBean);
            WishlistStep2Fragment.getWishListActivity(fragment).updateWishlist(WishlistStep2Fragment.getWishListDetails(fragment));
            WishlistStep2Fragment.getWishListActivity(fragment).showHideBottomWishListItem(WishlistStep2Fragment.getWishListDetails(fragment).size(), true);
            WishlistStep2Fragment.getWishListActivity(fragment).getWishlistBottomHorizontalAdapter().setItems(WishlistStep2Fragment.getWishListDetails(fragment));
        }
    }
}
