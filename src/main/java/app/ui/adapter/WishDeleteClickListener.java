package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishDeleteClickListener implements View.OnClickListener {
    public WishDeleteClickListener(WishListAdapter2 wishListAdapter2, WishListDetailBean wishListDetailBean) {
        this.adapter = wishListAdapter2;
        this.bean = wishListDetailBean;
    }

    @Override
    public void onClick(View view) {
        if (WishListAdapter2.getListenerOf(this.adapter) != null) {
            WishListAdapter2.getListenerOf(this.adapter).onItemDelete(this.bean);
        }
    }

    public final WishListAdapter2 adapter;
    public final WishListDetailBean bean;
}
