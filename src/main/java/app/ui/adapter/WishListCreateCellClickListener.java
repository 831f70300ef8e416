package app.ui.adapter;

import android.view.View;

/**
 * Sends any click to the adapter's listener as onAction. Does nothing if no listener is set.
 */
public class WishListCreateCellClickListener implements View.OnClickListener {
    public final WishListAdapter3 delegate;

    public WishListCreateCellClickListener(WishListAdapter3 adapter) {
        delegate = adapter;
    }

    @Override
    public void onClick(View view) {
        if (WishListAdapter3.getListener(delegate) != null) {
            WishListAdapter3.getListener(delegate).onCreateClick();
        }
    }
}
