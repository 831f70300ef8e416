/*
 * Passes a click on a Giphy item to the GiphyAdapter's item listener, with the holder and its
 * adapter position read at click time; nothing happens while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class StickerClickListener implements android.view.View.OnClickListener {

    public final GiphyAdapter.GiphyViewHolder holder;

    public final GiphyAdapter outer;

    public StickerClickListener(GiphyAdapter outer, GiphyAdapter.GiphyViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (outer.getListener() != null) {
            outer.getListener().onItemClick(holder, holder.getAdapterPosition());
        }
    }
}
