/*
 * Sends the WishListDetailBean captured at construction to the listener of its
 * WishListItemBarAdapter on each click. The listener is fetched through getListenerOf, and when it
 * is null the click is ignored.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishListItemClickListener implements View.OnClickListener {

    public final WishListItemBarAdapter adapter;
    public final WishListDetailBean bean;

    public WishListItemClickListener(WishListItemBarAdapter adapter, WishListDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (WishListItemBarAdapter.getListenerOf(adapter) != null) {
            WishListItemBarAdapter.getListenerOf(adapter).onItemClick(bean);
        }
    }
}
