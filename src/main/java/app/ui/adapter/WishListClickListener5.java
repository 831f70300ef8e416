package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.WishListBean;

/**
 * Forwards the row's wish-list bean to the host's listener. Taps are ignored while none is set.
 */
public class WishListClickListener5 implements View.OnClickListener {
    public final WishListAdapter3 presenter;
    public final WishListBean bean;

    public WishListClickListener5(WishListAdapter3 presenter, WishListBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (WishListAdapter3.getListener(presenter) != null) {
            WishListAdapter3.getListener(presenter).onShareClick(bean);
        }
    }
}
