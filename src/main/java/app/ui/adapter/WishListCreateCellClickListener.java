/*
 * Click handler for the create cell: when the given MyWishListAdapter has a listener, each tap
 * calls its onCreateClick.
 */
package app.ui.adapter;

import android.view.View;

public class WishListCreateCellClickListener implements View.OnClickListener {
    public final MyWishListAdapter delegate;

    public WishListCreateCellClickListener(MyWishListAdapter adapter) {
        delegate = adapter;
    }

    @Override
    public void onClick(View view) {
        if (MyWishListAdapter.getListener(delegate) != null) {
            MyWishListAdapter.getListener(delegate).onCreateClick();
        }
    }
}
