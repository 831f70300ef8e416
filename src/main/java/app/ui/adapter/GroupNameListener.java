/*
 * Passes a pick from a wishlist background grid to WishlistAdapter. It stores the selection under
 * this row's fixed position, gives the name to the adapter's listener if one is set, then redraws
 * every row.
 */
package app.ui.adapter;

public class GroupNameListener implements WishlistBackgroundGridAdapter.WishlistSelectionListener {
    public final WishlistAdapter adapter;
    public final int position;

    public GroupNameListener(WishlistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemSelected(int selected, String name) {
        this.adapter.setSelection(selected, this.position);
        if (WishlistAdapter.getListener(this.adapter) != null) WishlistAdapter.getListener(this.adapter).onPhotoUrlSelected(name);
        this.adapter.notifyDataSetChanged();
    }
}
