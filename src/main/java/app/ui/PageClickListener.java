/*
 * Click handler that moves the owner's pager to a fixed page index.
 */
package app.ui;

import android.view.View;

public class PageClickListener implements View.OnClickListener {

    public final OwnStickerSelectFragment owner;

    public final int position;

    public PageClickListener(OwnStickerSelectFragment owner, int i) {
        this.owner = owner;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Ignored when the adapter is absent or has no page at this position, so an out-of-range
        // index never reaches setCurrentItem.
        if (OwnStickerSelectFragment.getAdapter(owner) != null && OwnStickerSelectFragment.getAdapter(owner).getCount() > position) {
            OwnStickerSelectFragment.getPager(owner).setCurrentItem(position);
        }
    }
}
