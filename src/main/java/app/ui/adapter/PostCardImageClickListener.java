package app.ui.adapter;

import android.view.View;

public class PostCardImageClickListener implements View.OnClickListener {
    public final WishlistAdapter2 adapter;
    public final int position;

    public PostCardImageClickListener(WishlistAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (WishlistAdapter2.getSelectionListenerOf(adapter) != null) {
            // The index fixed at construction is used on the adapter's current item list. The
            // listener receives both the index and that item's image URL.
            WishlistAdapter2.getSelectionListenerOf(adapter).onItemSelected(position, WishlistAdapter2.getItemsOf(adapter).get(position).getImageUrl());
        }
    }
}
