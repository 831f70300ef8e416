/*
 * Shows a list of photo entries as square tiles in a RecyclerView, each drawn from the image cache
 * under a key built from the photo path and the tile size. The adapter works directly on the list
 * it is given, so addPhoto and removeAt change the caller's list and then rebind every row to
 * refresh the 1-based index labels and delete positions. A tile click clears the selection flag on
 * every entry, sets it on the clicked one and reports that position to the listener. The listener
 * must be set before a tile is clicked, since the click handler calls it without a check.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.image.cache.ImageFetcher;
import app.image.cache.ImageLoader;

import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.horizontalrecyclerview.BasePhotoView;
import com.valretia.zippie.views.horizontalrecyclerview.PhotoHorizontalView;

import java.util.Collections;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Replaced by the constructor's list, which is kept as the same list object, so later changes
     * on either side are shared.
     */
    public List<PhotoEntry> photos = Collections.emptyList();
    /**
     * Default tile edge is the screen width minus 4 px, e.g. 1080 gives 1076; onCreateViewHolder
     * and the cache key read it at the time they run.
     */
    public int itemSize = MetricUtils.getScreenWidth() - 4;
    public PhotoHorizontalView.OnItemClickListener listener;
    public Context context;

    public PhotoAdapter (Context context, List<PhotoEntry> path) {
        this.photos = path;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * The index must be within 0..size, and the list must allow insertion.
     */
    public void addPhoto(int index, PhotoEntry photo) {
        photos.add(index, photo);
        notifyItemInserted(index);
        // Every row is rebound, as its delete position, index and remove icon come from the bind.
        notifyItemRangeChanged(0, photos.size());
    }

    public void setItemSize(int size) {
        this.itemSize = size;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BasePhotoView view = new BasePhotoView(context);

        // Width and height are both itemSize, which makes each tile square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
        view.setLayoutParams(lp);
        final PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    /**
     * Positions at or past the end are ignored; the full-range refresh then rebinds the remaining
     * rows so their labels and delete positions move down by one.
     */
    public void removeAt(int position) {
        if (photos == null || position >= photos.size()) return;
        photos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, photos.size());
    }

    /**
     * Finds the entry with indexOf, so matching uses the entry's equals.
     */
    public void removePhoto(PhotoEntry photo) {
        removeAt(photos.indexOf(photo));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // The remove icon shows only while the list holds more than one photo.
        if (photos.size() == 1) {
            holder.photoView.setShowRemoveIcon(false);
        } else {
            holder.photoView.setShowRemoveIcon(true);
        }

        if (position == photos.size()){
            holder.photoView.setAddButton();
        } else {
            String path = photos.get(position).path;
            ImageLoader mImageLoader = ImageFetcher.getInstance();
            // The tile size is part of the key, so the same path at another size gives another
            // cache entry.
            String cacheKey = ImageFetcher.buildLocalUrlKey(path, itemSize, itemSize, false);
            mImageLoader.display(cacheKey, holder.photoView);
            // The label is 1-based: position 0 shows 1.
            holder.photoView.setIndex(position + 1);
            holder.photoView.setSelected(photos.get(position).isSelect());

            holder.itemView.setOnClickListener(new PhotoSelectClickListener(holder));

            // The delete callback takes the position from this bind, which the range refreshes in
            // addPhoto and removeAt keep current.
            holder.photoView.setOnDeleteClickListener(position, new PhotoItemClickForwarder(this));
        }

    }

    /**
     * Static accessors give code that holds only the adapter its listener and its list.
     */
    public static PhotoHorizontalView.OnItemClickListener getListener(PhotoAdapter adapter) {
        return adapter.listener;
    }

    public static List<PhotoEntry> photosOf(PhotoAdapter adapter) {
        return adapter.photos;
    }

    public void setListener(PhotoHorizontalView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public BasePhotoView photoView;
        public PhotoViewHolder(View view) {
            super(view);
            this.photoView = (BasePhotoView) view;
        }
    }

    /**
     * Inner class, so it reads the adapter's own photos and listener at click time.
     */
    class PhotoSelectClickListener implements View.OnClickListener {

        private PhotoViewHolder holder;
        public PhotoSelectClickListener(PhotoViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read when clicked, so it follows later moves of the item
            int position = holder.getAdapterPosition();
            for (PhotoEntry photo : photos) {
                photo.setSelect(false);
            }
            photos.get(position).setSelect(true);
            listener.onSelectItemClick(position);
        }
    }
}
