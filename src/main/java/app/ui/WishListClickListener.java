/*
 * Routes wish list row actions. Tapping a row opens the item's detail screen in the hosting
 * WishListActivity, and the share action sends the item's share link through text sharing.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.utils.Utils;

import app.ui.adapter.WishListAdapter;

public class WishListClickListener
  implements WishListAdapter.WishListListener
{
  public final WishListFragment fragment;
  
  public WishListClickListener(WishListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(WishListBean wishListBean)
  {
    BaseActivityWithApplication activity = this.fragment.mBaseActivity;
    // The instanceof check also rules out null, so taps are ignored when the fragment is detached
    // or hosted by another activity type.
    if ((activity != null) && ((activity instanceof WishListActivity))) {
      ((WishListActivity)activity).startWishListDetailFragment(wishListBean);
    }
  }
  
  @Override
  public void onShareClick(WishListBean wishListBean)
  {
    // Items whose share link is null or empty do nothing when shared.
    if ((wishListBean != null) && (!TextUtils.isEmpty(wishListBean.getShareLink()))) {
      Utils.shareText(this.fragment.mBaseActivity, wishListBean.getShareLink());
    }
  }
}
