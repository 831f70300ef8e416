/*
 * Shows photo albums in a RecyclerView, one VideoAlbumItemView per album, with the album's first
 * photo as a thumbnail, its bucket name and its photo count. The album list is held by reference
 * and can be replaced through setAlbums. Each bind loads the thumbnail through Fresco's image
 * pipeline and attaches a ContactRowClickHandler built from this adapter and the bound holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VideoAlbumItemView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Shared by reference with whoever passed it in, so changes to that list show up on the next
     * bind.
     */
    public List<AlbumEntry> albums;
    public OnAlbumClickListener listener;
    public Context context;

    public AlbumAdapter(List<AlbumEntry> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    public OnAlbumClickListener getListener() {
        return listener;
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override public long getItemId(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return albums != null ? albums.size() : 0;
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoAlbumItemView view = new VideoAlbumItemView(parent.getContext());
        return new AlbumViewHolder(view);
    }

    /**
     * Unlike getItemCount, this reads the size directly, so it needs a non-null list.
     */
    public int getAlbumCount() {
        return albums.size();
    }

    public void setAlbums(List<AlbumEntry> albums) {
        this.albums = albums;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder viewHolder, int position) {
        // The index comes from the holder rather than the position parameter.
        final int _position = viewHolder.getAdapterPosition();

        Uri uri = Uri.parse("file://" + albums.get(_position).photos.get(0).path);
        // autoRotate makes Fresco turn the decoded image according to the orientation stored in
        // the file.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate());
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequestBuilder.build());
        // Handing over the view's current controller lets Fresco reuse it when a recycled holder
        // is bound to another album.
        pipelineDraweeControllerBuilder.setOldController(viewHolder
                .albumView.getImageView().getController());
        viewHolder.albumView.getImageView().setController(pipelineDraweeControllerBuilder.build());

        viewHolder.albumView.getNameTextView().setText(albums.get(_position).getBucketName());
        // The count shown is the number of photos in the album, converted to text.
        viewHolder.albumView.getCountTextView().setText(String.valueOf(albums.get(_position).photos.size()));

        viewHolder.itemView.setOnClickListener(new ContactRowClickHandler(this,viewHolder));
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

    /**
     * Sizes the wrapped album view to full width and 89.67 dp high, with 16 dp left and right
     * padding and 8 dp top and bottom padding.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public VideoAlbumItemView albumView = null;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                itemView = albumView = new VideoAlbumItemView(context);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder
                        (ZippieApplication.instance.getResources())
                        .setFadeDuration(300)
                        .build();
                albumView.getImageView().setHierarchy(hierarchy);
            } else {
                albumView = (VideoAlbumItemView) itemView;
            }

            // Layout params the view already has are edited in place; otherwise new params with
            // the same size are created and set.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                MetricUtils.dpToPx(89.67f));

                albumView.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = MetricUtils.dpToPx(89.67f);
            }

            albumView.setPadding(
                    MetricUtils.dpToPx(16f), MetricUtils.dpToPx(8f),
                    MetricUtils.dpToPx(16f), MetricUtils.dpToPx(8f));
        }
    }
}
