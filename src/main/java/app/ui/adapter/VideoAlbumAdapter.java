/*
 * Shows one album's video entries as square grid cells with Fresco-loaded thumbnails and a check
 * mark, and lets the user pick a video. A click on a cell whose file exists toggles that entry,
 * clears every other entry's flag and refills the shared selectedPhotos list, so a click leaves at
 * most one entry selected; a missing file opens an error dialog instead. Each bind scans all
 * entries to enable or disable the host activity's save button, so the context must be a
 * BaseActivityWithApplication.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.views.VideoCellView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.VideoViewHolder> {
    private Context context;
    private int columnWidth;
    /**
     * Lower bound in pixels for the decoded thumbnail's side, used when half the column width is
     * smaller.
     */
    private static final int THUMBNAIL_SIZE = 150;
    private AlbumEntry album;
    /**
     * Same list object the caller passed in; clicks clear and refill it in place, so the caller
     * sees each change.
     */
    private List<PhotoEntry> selectedPhotos;

    public Context getContext() {
        return context;
    }

    public VideoAlbumAdapter(Context context, AlbumEntry album, List<PhotoEntry> selectedPhotos, int columnWidth) {
        this.album = album;
        this.context = context;
        this.columnWidth = columnWidth;
        this.selectedPhotos = selectedPhotos;
    }

    @Override
    public int getItemCount() {
        return album.photos == null ? 0 : album.photos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int i) {
        GridLayoutManager.LayoutParams params;
        if ((GridLayoutManager.LayoutParams) viewHolder.cellView.getLayoutParams() != null) {
            viewHolder.cellView.setLayoutParams(new GridLayoutManager.LayoutParams(columnWidth, columnWidth));
        } else {
            params = new GridLayoutManager.LayoutParams(columnWidth, columnWidth);
            viewHolder.cellView.setLayoutParams(params);
        }

        if (album.photos.get(i).isSelect()) {
            album.photos.get(i).setSelect(true);
        } else album.photos.get(i).setSelect(false);
        // Runs on every bind, so the save button tracks the selection after any full refresh.
        if (hasSelectedPhoto()) {
            enableSaveButton();
        } else disableSaveButton();
        viewHolder.cellView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = album.photos.get(i).path;
        viewHolder.cellView.checkBoxItem(album.photos.get(i).isSelect);
        viewHolder.cellView.setDuration(album.photos.get(i).duration);

        // Decode size is half the column width but at least THUMBNAIL_SIZE: a 400 px column gives
        // 200, a 240 px column gives 120, raised to 150.
        int thumbSize = columnWidth / 2 > THUMBNAIL_SIZE ? columnWidth / 2 : THUMBNAIL_SIZE;

        // The file scheme turns the stored filesystem path into a URI the pipeline can load;
        // autoRotate applies the image's orientation and the resize options decode at thumbSize
        // rather than full resolution.
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://" + path))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(thumbSize, thumbSize));

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

        controllerBuilder.setImageRequest(builder.build());
        // Handing over the recycled cell's current controller lets Fresco reuse it instead of
        // creating a fresh one.
        controllerBuilder.setOldController(viewHolder.cellView.getController());

        viewHolder.cellView.setController(controllerBuilder.build());

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        VideoCellView cellView = new VideoCellView(viewGroup.getContext());
        return new VideoViewHolder(cellView);
    }

    public void setAlbum(AlbumEntry album) {
        this.album = album;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private VideoCellView cellView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cellView = (VideoCellView) itemView;
            cellView.setOnClickListener(this);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(ZippieApplication.instance.getResources()).setFadeDuration(300).build();
            cellView.setHierarchy(hierarchy);
        }

        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            // The holder has no position while the data is changing or it is being removed; a -1
            // index would fail in the list lookup.
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            String path = album.photos.get(index).path;
            File file = new File(path);
            boolean checkFileExists = file.exists();
            if (checkFileExists) {
                selectedPhotos.clear();
                // Only the clicked entry is toggled and every other entry is forced off; the list
                // gets the clicked entry back only if it ended up selected. Example: clicking an
                // already selected entry deselects it and leaves selectedPhotos empty.
                for (int i = 0; i < album.photos.size(); i++) {
                    if (i == index) {
                        album.photos.get(i).setSelect(!album.photos.get(i).isSelect());
                        if (album.photos.get(i).isSelect()) {
                            selectedPhotos.add(album.photos.get(i));
                        }
                    }
                    else album.photos.get(i).setSelect(false);
                }
                // Flips this cell's check mark at once; the full refresh that follows rebinds
                // every cell from the entry flags and updates the save button.
                cellView.checkBoxItem(!cellView.isCheckBoxItem());
                notifyDataSetChanged();
            } else showMissingFileDialog();
        }
    }

    /**
     * False when there is no album or photo list; otherwise true as soon as one entry is flagged.
     */
    private boolean hasSelectedPhoto() {
        if (album == null || album.photos == null) {
            return false;
        }
        for (int i = 0; i < album.photos.size(); i++) {
            if (album.photos.get(i).isSelect()) {
                return true;
            }
        }

        return false;
    }

    private void disableSaveButton() {
        // Does nothing when the host layout lacks the save text view; otherwise disables the
        // container and tints the text and its start drawable with the disabled colour.
        VodiTextView buttonTextView = (VodiTextView) ((BaseActivityWithApplication) context).findViewById(R.id.common_button_save_tv_id);
        if (buttonTextView == null) {
            return;
        }
        ((BaseActivityWithApplication) context).findViewById(R.id.common_button_save_lay_id).setEnabled(false);
        buttonTextView.setTextColor(ContextCompat.getColor(context, R.color.common_button_text_disable_col));
        buttonTextView.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat.getColor(context, R.color.common_button_text_disable_col), PorterDuff.Mode.SRC_ATOP);
    }

    private void enableSaveButton() {
        VodiTextView buttonTextView = (VodiTextView) ((BaseActivityWithApplication) context).findViewById(R.id.common_button_save_tv_id);
        if (buttonTextView == null) {
            return;
        }
        ((BaseActivityWithApplication) context).findViewById(R.id.common_button_save_lay_id).setEnabled(true);
        buttonTextView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
        buttonTextView.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat.getColor(context, R.color.common_text_white_col), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Never returns null; without a list it hands back a new empty one that the adapter does not
     * keep.
     */
    public List<PhotoEntry> getSelectedPhotos() {
        if (selectedPhotos != null)
            return selectedPhotos;
        else return new ArrayList<>();
    }

    /**
     * Title, message and button label come from string resources; the callback listener receives
     * this adapter and the dialog, which is shown from the host activity.
     */
    public void showMissingFileDialog() {
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_error_title),
                context.getResources().getString(R.string.common_video_file_not_exist_str),
                context.getResources().getString(R.string.common_done_str));
        dialog.setListener(new DialogCallbackListener(this, dialog));
        dialog.showFromActivity((BaseActivityWithApplication) context);
    }
}
