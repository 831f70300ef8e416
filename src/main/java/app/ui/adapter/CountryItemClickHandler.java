package app.ui.adapter;

import android.view.View;

/**
 * Tap handler for an album item that reports the holder's current position.
 */
public class CountryItemClickHandler implements View.OnClickListener {

    public final AlbumAdapter2 adapter;
    public final AlbumAdapter2.AlbumViewHolder holder;

    public CountryItemClickHandler(AlbumAdapter2 adapter, AlbumAdapter2.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it follows any moves since binding. Taps are
        // ignored without a listener.
        if(AlbumAdapter2.listenerOf(adapter) != null){
            AlbumAdapter2.listenerOf(adapter).onItemClick(holder.getAdapterPosition());
        }
    }

}
