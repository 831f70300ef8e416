/*
 * Forwards a click on an album row to the adapter's item listener, passing the holder's position
 * as read at click time; nothing happens when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class AlbumRowClickListener implements View.OnClickListener {

    public final MediaStoreAlbumAdapter adapter;
    public final MediaStoreAlbumAdapter.AlbumViewHolder holder;

    public AlbumRowClickListener(MediaStoreAlbumAdapter adapter, MediaStoreAlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(MediaStoreAlbumAdapter.listenerOf(adapter) != null){
            MediaStoreAlbumAdapter.listenerOf(adapter).onItemClick(holder.getAdapterPosition());
        }
    }

}
