/*
 * Handles the wish-list adapter's events by forwarding them to the hosting activity. Create and
 * item clicks act only when the fragment's activity is a WishListActivity, and share acts only for
 * a bean with a non-empty share link.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.adapter.MyWishListAdapter;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.utils.Utils;

import java.util.ArrayList;

public class WishlistMainActionListener implements MyWishListAdapter.WishListListener
{
	public final WishlistFragment fragment;

	public WishlistMainActionListener(final WishlistFragment fragment)
	{
		// inject
		this.fragment = fragment;
	}

	@Override
	public void onCreateClick()
	{
		if (fragment.mBaseActivity != null)
		{
			// The final bean and the item list are reset before step one opens, so step one starts
			// from an empty wish list with no items.
			if (fragment.mBaseActivity instanceof WishListActivity)
			{
				((WishListActivity) fragment.mBaseActivity).updateWishlistFinal(new WishListBean());

				// delete created list user was add
				((WishListActivity) fragment.mBaseActivity).updateWishlist(new ArrayList<>());

				((WishListActivity) fragment.mBaseActivity).startCreateWishListStep1Fragment(null);
			}
		}
	}

	@Override
	public void onShareClick(WishListBean wishListBean)
	{
		if (wishListBean != null && !TextUtils.isEmpty(wishListBean.getShareLink()))
		{
			Utils.shareText(fragment.mBaseActivity, wishListBean.getShareLink());
		}
	}

	@Override
	public void onItemClick(WishListBean wishlist)
	{
		if (fragment.mBaseActivity != null)
		{
			if (fragment.mBaseActivity instanceof WishListActivity)
			{
				((WishListActivity) fragment.mBaseActivity).startWishListDetailFragment(wishlist);
			}
		}
	}
}
