/*
 * Click handler bound to a row's remove icon. It passes that row's wish-list detail to the
 * adapter's listener through onSendClick and does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishListSendClickListener implements View.OnClickListener
{
    public final WishListDetailAdapter adapter;
    public final WishListDetailBean wishListDetail;

    public WishListSendClickListener(WishListDetailAdapter adapter, WishListDetailBean wishListDetail) {
        this.adapter = adapter;
        this.wishListDetail = wishListDetail;
    }

    @Override
    public void onClick(View v) {
        if (WishListDetailAdapter.getListener(adapter) != null) {
            WishListDetailAdapter.getListener(adapter).onSendClick(wishListDetail);
        }
    }
}
