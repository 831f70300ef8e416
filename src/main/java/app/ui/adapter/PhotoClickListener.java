/*
 * Sends a click on a photo item to the adapter's listener, with the holder and the photo at the
 * holder's current position.
 */
package app.ui.adapter;

import android.view.View;

public class PhotoClickListener implements View.OnClickListener {
    public final MessageInputPhotoAdapter adapter;
    public final MessageInputPhotoAdapter.PhotoViewHolder holder;

    public PhotoClickListener(MessageInputPhotoAdapter adapter, MessageInputPhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            // The position is read at click time. A negative value, such as when the holder is
            // detached, or one past the list end is ignored.
            if (position >= 0 && position < adapter.photos.size()) {
                adapter.listener.onItemClick(holder, adapter.photos.get(position));
            }
        }
    }
}
