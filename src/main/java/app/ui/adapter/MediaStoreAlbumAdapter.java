/*
 * Shows a list of AlbumEntry objects in a RecyclerView as AlbumItemView rows. Each row has the
 * album's first photo as a MediaStore thumbnail loaded through Fresco, its bucket name and its
 * photo count. onCreateViewHolder makes each row, and the holder constructor sizes and pads it
 * once; onBindViewHolder then fills it on every bind and attaches an AlbumRowClickListener built
 * from this adapter and the holder. The click listener given to setListener is read back through
 * getListener or the static listenerOf. setAlbums swaps the list reference and sends no change
 * notification.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.views.AlbumItemView;
import com.valretia.zippie.views.MetricUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class MediaStoreAlbumAdapter extends RecyclerView.Adapter<MediaStoreAlbumAdapter.AlbumViewHolder> {

    /**
     * Held by reference. getItemCount and albumCount both return its size, and bind reads entries
     * at the holder's adapter position.
     */
    public List<AlbumEntry> albums;
    public Context context;
    public OnItemClickListener listener;

    public MediaStoreAlbumAdapter(List<AlbumEntry> items, Context context) {
        super();
        this.albums = items;
        this.context = context;
    }

    /**
     * Static accessors that expose the listener and context to classes outside the adapter.
     */
    public static OnItemClickListener listenerOf(MediaStoreAlbumAdapter adapter) {
        return adapter.listener;
    }

    public static Context contextOf(MediaStoreAlbumAdapter adapter) {
        return adapter.context;
    }

    /**
     * Returns the entry typed as Object. A position outside 0..size-1 throws
     * IndexOutOfBoundsException from the list.
     */
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumItemView item = new AlbumItemView(parent.getContext());
        return new AlbumViewHolder(item);
    }

    public void setAlbums(List<AlbumEntry> albums) {
        this.albums = albums;
    }

    public int albumCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Each album's thumbnail is its first photo, looked up by imageId in MediaStore images, so
        // every album needs at least one photo.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + albums.get(holder.getAdapterPosition()).photos.get(0).imageId);
        // The decode size is 89.67dp on both sides, the same as the row height set in the holder
        // constructor, so the bitmap is not decoded larger than the row.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(MetricUtils.dpToPx(89.67f),  MetricUtils.dpToPx(89.67f)));

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build());
        // Passing the old controller lets Fresco reuse it when the view holder is recycled.
        controllerBuilder.setOldController(holder.albumView.getImageView().getController());
        holder.albumView.getImageView().setController(controllerBuilder.build());
        
        holder.albumView.getNameTextView().setText(albums.get(holder.getAdapterPosition()).getBucketName());
        // The count shown is the number of PhotoEntry objects in the album, not a MediaStore
        // query.
        holder.albumView.getCountTextView().setText(String.valueOf(albums.get(holder.getAdapterPosition()).photos.size()));
        // A new click handler is attached on every bind.
        holder.itemView.setOnClickListener(new AlbumRowClickListener(this, holder));
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumItemView albumView = null;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // onCreateViewHolder always passes a non-null AlbumItemView, so this branch runs only
            // for other callers. It builds the view from the adapter's context and gives the image
            // a 300 ms fade.
            if (itemView == null) {
                albumView = new AlbumItemView(context);
                itemView = albumView;
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(ZippieApplication.instance.getResources())
                        .setFadeDuration(300)
                        .build();
                albumView.getImageView().setHierarchy(hierarchy);
            } else {
                // The cast requires any view passed in to be an AlbumItemView.
                albumView = (AlbumItemView)itemView;
            }
            // Forces a full-width row 89.67dp tall, whether or not the view already has layout
            // params.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) itemView.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(89.67f));
                albumView.setLayoutParams(params);
            } else {
                params.width = AbsListView.LayoutParams.MATCH_PARENT;
                params.height = MetricUtils.dpToPx(89.67f);
            }
            // Horizontal padding is 16dp and vertical padding is 8dp.
            albumView.setPadding(MetricUtils.dpToPx(16), MetricUtils.dpToPx(8), MetricUtils.dpToPx(16), MetricUtils.dpToPx(8));
        }
    }

    /**
     * Receives only the row position, so the receiver looks the album up itself, for example
     * through getItem.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
