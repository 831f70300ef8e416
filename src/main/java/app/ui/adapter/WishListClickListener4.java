package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListBean;

public class WishListClickListener4 implements View.OnClickListener {
    public final WishListAdapter3 owner;
    public final WishListBean bean;

    public WishListClickListener4(WishListAdapter3 owner, WishListBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The bean is captured at construction, not the position. The listener is looked up at
        // click time.
        if (WishListAdapter3.getListener(this.owner) != null) {
            WishListAdapter3.getListener(this.owner)
                    .onItemClick(bean);
        }
    }
}
