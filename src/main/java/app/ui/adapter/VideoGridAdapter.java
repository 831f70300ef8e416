/*
 * Shows an album's videos as a grid of square cells with thumbnail, duration and check mark, and
 * lets the user pick at most one video by tapping. Selection lives in the album entries' select
 * flags: each tap rewrites the flags, redraws the grid, and enables or disables an outside
 * duration view used as a button depending on whether any video is picked. Tapping a video whose
 * file no longer exists shows an error dialog instead of selecting it.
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

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
    /**
     * Not part of a cell: an outside text view switched by enableButton and disableButton, both of
     * which tint its start compound drawable, so it must have one.
     */
    private VodiTextView durationView;
    private Context context;
    /**
     * Edge length in pixels of each square cell, also used as the decode size for thumbnails.
     */
    private int imageSize;
    private AlbumEntry album;

    public static Context getContext(VideoGridAdapter adapter) {
        return adapter.context;
    }

    public VideoGridAdapter(AlbumEntry album, Context context, int imageSize, VodiTextView durationView) {
        this.album = album;
        this.context = context;
        this.imageSize = imageSize;
        this.durationView = durationView;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Every bind gives the cell fresh imageSize by imageSize grid layout params, whatever it
        // had before.
        if ((GridLayoutManager.LayoutParams) holder.getVideoView().getLayoutParams() != null) {
            holder.getVideoView().setLayoutParams(new GridLayoutManager.LayoutParams(imageSize, imageSize));
        } else {
            holder.getVideoView().setLayoutParams(new GridLayoutManager.LayoutParams(imageSize, imageSize));
        }
        holder.getVideoView().setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set photo local path
        String path = album.photos.get(position).path;

        holder.getVideoView().checkBoxItem(album.photos.get(position).isSelect);
        holder.getVideoView().setDuration(album.photos.get(position).duration);

        // load image
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.
                newBuilderWithSource(Uri.parse("file://" + path))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(imageSize, imageSize));

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build());
        // reuse the view's current controller
        controllerBuilder.setOldController(holder.getVideoView().getController());
        holder.getVideoView().setController(controllerBuilder.build());
    }

    @Override
    public int getItemCount() {
        // A null photo list counts as an empty grid.
        if(album.photos == null) {
            return 0;
        }
        return album.photos.size();
    }

    private void disableButton() {
        this.durationView.setEnabled(false);
        this.durationView.setTextColor(ContextCompat.getColor(this.context, R.color.common_button_text_disable_col));
        // Index 0 of getCompoundDrawablesRelative is the start drawable; a view without one throws
        // here.
        this.durationView.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat.getColor(this.context, R.color.common_button_text_disable_col), PorterDuff.Mode.SRC_ATOP);
    }

    private void enableButton() {
        this.durationView.setEnabled(true);
        this.durationView.setTextColor(ContextCompat.getColor(this.context, R.color.common_text_white_col));
        this.durationView.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat.getColor(this.context, R.color.common_text_white_col), PorterDuff.Mode.SRC_ATOP);
    }

    private void showMissingFileDialog() {
        String suggestion = this.context.getResources().getString(R.string.common_error_title);
        String message = this.context.getResources().getString(R.string.common_video_file_not_exist_str);
        String textOk = this.context.getResources().getString(R.string.common_done_str);
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(suggestion, message, textOk);
        dialog.setListener(new MissingVideoDialogCallback(this, dialog));
        // Requires the adapter's context to be a BaseActivityWithApplication; any other context
        // makes this cast throw ClassCastException.
        dialog.showFromActivity((BaseActivityWithApplication) this.context);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        VideoCellView videoCell = new VideoCellView(parent.getContext());
        return new VideoViewHolder(videoCell);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        VideoCellView videoView;

        VideoViewHolder(View v) {
            super(v);
            videoView = (VideoCellView) v;
            videoView.setOnClickListener(this);

            // Each cell gets its own hierarchy with a 300 ms fade-in.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(ZippieApplication.instance.getResources())
                    .setFadeDuration(300)
                    .build();
            videoView.setHierarchy(hierarchy);
        }

        public VideoCellView getVideoView() {
            return videoView;
        }

        @Override
        public void onClick(View v) {
            // Position is read at click time; a cell that is no longer bound reports -1 and the
            // click is ignored.
            int tag = getAdapterPosition();
            if(tag > album.photos.size() || tag < 0) {
                return;
            }

            // check movie exist
            String path = album.photos.get(tag).path;
            File file = new File(path);

            // A missing file is never selected: the dialog is shown and flags and button state
            // stay as they were.
            if(!file.exists()) {
                showMissingFileDialog();
                return;
            }
            
            // Keeps at most one pick: the tapped entry flips and every other entry is cleared.
            // With B picked, tapping C leaves only C picked; tapping C again leaves none.
            for (int i = 0; i < album.photos.size(); i++) {
                if (i == tag) {
                    album.photos.get(i).setSelect(!album.photos.get(i).isSelect());
                } else {
                    album.photos.get(i).setSelect(false);
                }
            }
            videoView.checkBoxItem(!videoView.isCheckBoxItem());
            // Rebinds all cells from the flags, which is what removes the mark from the previously
            // picked cell; the direct flip above only touches the tapped cell.
            notifyDataSetChanged();

            // Button state follows the flags, so deselecting the only picked video disables it.
            if(hasSelectedPhotos()){
                enableButton();
            } else {
                disableButton();
            }
        }
    }

    /**
     * Stops at the first selected entry; gives false for a null album or photo list.
     */
    private boolean hasSelectedPhotos() {
        if(this.album != null && this.album.photos != null) {
            for (int i=0;i<this.album.photos.size();i++) {
                if(this.album.photos.get(i).isSelect()) {
                    return true;
                }
            }
        }

        return false;
    }
}
