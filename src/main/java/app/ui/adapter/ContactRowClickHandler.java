/*
 * Passes a row tap to the owning album adapter's listener, reading the holder's adapter position
 * when the click happens rather than when the handler was made.
 */
package app.ui.adapter;

import android.view.View;

public class ContactRowClickHandler implements View.OnClickListener {
    public final AlbumAdapter owner;
    public final AlbumAdapter.AlbumViewHolder holder;

    public ContactRowClickHandler(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder viewHolder) {
        this.owner = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAlbumClick(holder.getAdapterPosition());
        }
    }
}
