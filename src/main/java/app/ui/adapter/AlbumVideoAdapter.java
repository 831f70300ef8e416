/*
 * Shows an album's videos as a grid of square cells, loading each thumbnail through Fresco with
 * its duration and a check mark. The selection is a list of PhotoEntry objects matched by imageId:
 * isSelected drives the check mark on bind, and a tap in VideoHolder clears that list, adds at
 * most the tapped video, and passes the list to the delegate under "KEY_SEND_VIDEO". setAlbum and
 * setSelectedPhotos swap their data and redraw every cell, and setSelectedPhotos must be called
 * before any tap reaches onClick.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MessageVideoViewDelegateType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MessageDetailMenuBottomVideoView;
import com.valretia.zippie.views.VideoCellView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.VideoHolder> {
    /**
     * Lower bound in pixels for the thumbnail decode size, used when half the cell is smaller.
     */
    public final static int MIN_IMAGE_SIZE = 150;

    public MessageDetailMenuBottomVideoView.MessageVideoViewDelegate delegate;
    public Context context;

    /**
     * Holds at most one entry after a tap, since onClick clears it before adding, and the same
     * list object is what the delegate receives.
     */
    public List<PhotoEntry> selectedPhotos;

    public AlbumEntry album;
    public int cellSize;

    public AlbumVideoAdapter(Context context, AlbumEntry album, int cellSize) {
        this.album = album;
        this.cellSize = cellSize;
        this.context = context;
    }

    @Override public VideoHolder onCreateViewHolder(ViewGroup parent, int i) {
        VideoCellView cell = new VideoCellView(parent.getContext());
        VideoHolder holder = new VideoHolder(cell);

        return holder;
    }

    /**
     * Both branches set a fresh square layout, so every bound cell ends up cellSize by cellSize
     * whatever it held before.
     */
    @Override public void onBindViewHolder(VideoHolder holder, final int position) {
        if (  (GridLayoutManager.LayoutParams)holder.cellView.getLayoutParams() != null) {
            holder.cellView.setLayoutParams(new GridLayoutManager.LayoutParams(cellSize, cellSize));
        } else {
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(cellSize, cellSize);
            holder.cellView.setLayoutParams(params);
        }

        // Holders are recycled, so the check mark is reset first and set again only when this
        // entry's imageId is in the selection.
        holder.cellView.setIsCheckBoxItem(false);

        if(isSelected(album.photos.get(position))){
            holder.cellView.setIsCheckBoxItem(true);
        }

        PipelineDraweeControllerBuilder builder;
        // Decode at half the cell size but not below MIN_IMAGE_SIZE: a cellSize of 240 gives 120,
        // raised to 150, while 400 gives 200.
        int size = cellSize / 2;
        if (size < MIN_IMAGE_SIZE) {
            size = MIN_IMAGE_SIZE;
        }
        ImageRequestBuilder imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + album.photos.get(position).path))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(size, size));
        builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(imageRequest.build());
        // Passing the old controller lets Fresco reuse what the recycled cell already holds.
        builder.setOldController(holder.cellView.getController());
        holder.cellView.setController(builder.build());
        holder.cellView.setDuration(album.photos.get(position).duration);
    }

    @Override public int getItemCount() {
        if (album == null || album.photos == null) {
            return 0;
        }

        return album.photos.size();
    }

    public void setAlbum(AlbumEntry album) {
        this.album = album;
        notifyDataSetChanged();
    }

    /**
     * Linear search of the selection by imageId, returning the first match's index or -1; unlike
     * isSelected it expects selectedPhotos to be non-null.
     */
    public int indexOfPhoto(PhotoEntry photo) {
        int index = -1;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            PhotoEntry p = selectedPhotos.get(i);
            if (p.imageId == photo.imageId) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void setDelegate(MessageDetailMenuBottomVideoView.MessageVideoViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A null selection yields a new empty list that is not stored, so changes to it do not reach
     * the adapter.
     */
    public List<PhotoEntry> getSelectedPhotos() {
        return (selectedPhotos != null) ? selectedPhotos : new ArrayList<PhotoEntry>();
    }

    public void setSelectedPhotos(List<PhotoEntry> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
        notifyDataSetChanged();
    }

    /**
     * Matches on imageId rather than object identity, so an equal entry from a reloaded album
     * still counts as selected; a null or empty selection gives false.
     */
    public boolean isSelected(PhotoEntry photo){
        if(selectedPhotos != null && selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                PhotoEntry p = selectedPhotos.get(i);
                if (p.imageId == photo.imageId) {
                    return true;
                }
            }
        }
        return false;
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Reused for every tap on this holder; the value under "KEY_SEND_VIDEO" is the adapter's
         * selectedPhotos list itself, not a copy.
         */
        public HashMap<String, Object> extras = new HashMap<String, Object>();
        public VideoCellView cellView;

        public VideoHolder(View itemView) {
            super(itemView);
            cellView = (VideoCellView) itemView;
            cellView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Negative positions, such as NO_POSITION while a layout change is pending, are
            // ignored.
            int position = getAdapterPosition();
            if (position > getAlbum(AlbumVideoAdapter.this).photos.size() || position < 0) {
                return;
            }
            boolean _isSelected = (indexOfPhoto(getAlbum(AlbumVideoAdapter.this).photos.get(position)) != -1) ? true : false;
            // Clearing first makes the selection single-choice: tapping the selected video leaves
            // the list empty, and tapping another replaces it.
            selectedPhotos.clear();
            if(_isSelected){
                getAlbum(AlbumVideoAdapter.this).photos.get(position).setSelect(false);

            }else{

                if (getAlbum(AlbumVideoAdapter.this).photos.get(position) != null && !TextUtils
                        .isEmpty(getAlbum(AlbumVideoAdapter.this).photos.get(position).path)) {
                    String path = getAlbum(AlbumVideoAdapter.this).photos.get(position).path;
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // Size is compared in kilobytes: the stored limit is parsed and multiplied by
                    // 1024, so a limit of "10" allows 10240 KB, and a 12,000,000-byte file (11718
                    // KB) brings up the error dialog instead of being selected. A non-numeric
                    // limit makes Long.parseLong throw NumberFormatException.
                    long itemSize = new File(path).length() / 1024;
                    if (itemSize >  Long.parseLong(SaveData.getInstance().getVideoLimitSize()) *1024) {
                        CustomAlertDialog
                                .newInstance(getContext(AlbumVideoAdapter.this).getResources().getString(R.string.common_error_title),
                                        String.format(getContext(AlbumVideoAdapter.this).getResources().getString(R.string.common_video_send_file_str),
                                                SaveData.getInstance().getVideoLimitSize()))
                                .showFromActivity((BaseActivityWithApplication) getContext(AlbumVideoAdapter.this));
                    } else {
                        selectedPhotos.add( getAlbum(AlbumVideoAdapter.this).photos.get(position));
                        extras.put("KEY_SEND_VIDEO", selectedPhotos);
                        if (getDelegate(AlbumVideoAdapter.this) != null) {
                            getDelegate(AlbumVideoAdapter.this).notify(MessageVideoViewDelegateType.KEY_MESSAGE_SEND_VIDEO, extras);
                        }
                    }
                }
            }


            // The delegate also hears here after a deselection or a refused file, when the list is
            // empty, and the full rebind then moves the check mark to match.
            extras.put("KEY_SEND_VIDEO", selectedPhotos);
            if (getDelegate(AlbumVideoAdapter.this) != null) {
                getDelegate(AlbumVideoAdapter.this).notify(MessageVideoViewDelegateType.KEY_MESSAGE_SEND_VIDEO, extras);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Static accessors through which VideoHolder reads the adapter's album, delegate and context.
     */
    public static AlbumEntry getAlbum(AlbumVideoAdapter adapter){
        return adapter.album;
    }
    public static MessageDetailMenuBottomVideoView.MessageVideoViewDelegate getDelegate(AlbumVideoAdapter adapter){
        return adapter.delegate;
    }

    public static Context getContext(AlbumVideoAdapter adapter){
        return adapter.context;
    }
}
