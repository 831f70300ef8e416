/*
 * Forwards a tap on a wish-list row's share control to the adapter listener's share callback,
 * passing the row's bean. Nothing happens while the adapter has no listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListBean;

public class MyWishListShareClickListener implements View.OnClickListener {
    public final MyWishListAdapter presenter;
    public final WishListBean bean;

    public MyWishListShareClickListener(MyWishListAdapter presenter, WishListBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (MyWishListAdapter.getListener(presenter) != null) {
            MyWishListAdapter.getListener(presenter).onShareClick(bean);
        }
    }
}
