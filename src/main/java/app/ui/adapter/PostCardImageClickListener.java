/*
 * Reports a tap on a postcard background cell to the grid adapter's selection listener, with the
 * cell's position and image URL.
 */
package app.ui.adapter;

import android.view.View;

public class PostCardImageClickListener implements View.OnClickListener {
    public final WishlistBackgroundGridAdapter adapter;
    public final int position;

    public PostCardImageClickListener(WishlistBackgroundGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (WishlistBackgroundGridAdapter.getSelectionListenerOf(adapter) != null) {
            // The position was captured when this listener was created and indexes the adapter's
            // item list as it is at click time.
            WishlistBackgroundGridAdapter.getSelectionListenerOf(adapter).onItemSelected(position, WishlistBackgroundGridAdapter.getItemsOf(adapter).get(position).getImageUrl());
        }
    }
}
