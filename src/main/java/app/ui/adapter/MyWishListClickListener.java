/*
 * Forwards a click on a wish-list row to the item-click callback of the adapter's listener,
 * passing the bean bound to this row. The click is dropped while the adapter has no listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListBean;

public class MyWishListClickListener implements View.OnClickListener {
    public final MyWishListAdapter owner;
    public final WishListBean bean;

    public MyWishListClickListener(MyWishListAdapter owner, WishListBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (MyWishListAdapter.getListener(this.owner) != null) {
            MyWishListAdapter.getListener(this.owner)
                    .onItemClick(bean);
        }
    }
}
