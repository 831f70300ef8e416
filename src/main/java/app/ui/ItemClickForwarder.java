/*
 * Connects the product grid adapter's click callback to the owning fragment and passes the tapped
 * position through unchanged.
 */
package app.ui;

import app.ui.adapter.ProductGridAdapter;

// Forwards item clicks to onProductClick(position).
public class ItemClickForwarder implements ProductGridAdapter.OnItemClickListener {
    public final VodiOutMainFragment listOwner;

    public ItemClickForwarder(VodiOutMainFragment listOwner) {
        this.listOwner = listOwner;
    }

    @Override
    public void onItemClick(int position) {
        listOwner.onProductClick(position);
    }
}
