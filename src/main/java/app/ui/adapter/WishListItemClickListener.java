package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListDetailBean;

public class WishListItemClickListener implements View.OnClickListener {

    public final WishListAdapter2 adapter;
    public final WishListDetailBean bean;

    public WishListItemClickListener(WishListAdapter2 adapter, WishListDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (WishListAdapter2.getListenerOf(adapter) != null) {
            WishListAdapter2.getListenerOf(adapter).onItemClick(bean);
        }
    }
}
