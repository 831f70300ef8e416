/*
 * Displays device photos in a grid and lets the user pick several for a message. Each cell is a
 * PhotoGridView sized columnWidth square, with its thumbnail decoded through Fresco from the
 * MediaStore image whose id the entry holds. Tapping a cell toggles that photo in selectedPhotos,
 * matching entries by imageId, under a cap read from SaveData and only for paths BitmapHelper
 * accepts. After each tap the selection goes to the PhotoViewDelegate, the floating button is
 * shown or hidden, and the cell is redrawn. setSelectedPhotos has to be called before any tap,
 * since onClick and indexOfPhoto use selectedPhotos without a null check.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MessagePhotoViewDelegateType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.PhotoGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.callback.PhotoViewDelegate;
import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.List;

public class MessagePhotoGridAdapter extends RecyclerView.Adapter<MessagePhotoGridAdapter.PhotoViewHolder> {

    public List<PhotoEntry> photos;
    /**
     * Lower bound in pixels for the decoded thumbnail size.
     */
    public static final int THUMBNAIL_SIZE = 150;
    public int columnWidth;
    public Context context;
    public PhotoViewDelegate listener;
    /**
     * Shared with whoever passed it to setSelectedPhotos; taps add and remove entries in that same
     * list.
     */
    public List<PhotoEntry> selectedPhotos;
    public FloatingActionButton fab;

    public MessagePhotoGridAdapter(Context ctx, List<PhotoEntry> photos, int columnWidth, FloatingActionButton fab) {
        this.photos = photos;
        this.columnWidth = columnWidth;
        this.context = ctx;
        this.fab = fab;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Every bind installs fresh columnWidth × columnWidth params, so cells stay square even
        // when recycled.
        if (holder.photoView.getLayoutParams() != null) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.photoView.getLayoutParams();
            params = new GridLayoutManager.LayoutParams(columnWidth, columnWidth);
            holder.photoView.setLayoutParams(params);
        } else {

            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(columnWidth, columnWidth);
            holder.photoView.setLayoutParams(lp);
        }
        // Selection state is recomputed by imageId on each bind so a recycled cell does not keep
        // an earlier highlight.
        if (isSelected(photos.get(position))) {
            holder.photoView.setSelected2(true, -1);
        } else {
            holder.photoView.setSelected2(false, -1);
        }
        // Thumbnail edge is half the column width but at least 150; e.g. a 360px column gives 180,
        // a 240px column gives 150.
        int targetThumbnailSize = THUMBNAIL_SIZE;
        if (columnWidth / 2 > THUMBNAIL_SIZE) {
            targetThumbnailSize = columnWidth / 2;
        }

        // The image id is appended to the external images content URI; autoRotate follows the
        // image's orientation metadata, and ResizeOptions has Fresco decode near the thumbnail
        // size rather than at full resolution.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.get(position).imageId + ""))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(targetThumbnailSize, targetThumbnailSize));
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build());

        // Handing over the old controller lets Fresco reuse it when the cell is recycled.
        builder.setOldController(holder.photoView.getController());
        holder.photoView.setController(builder.build());
    }

    /**
     * Linear scan by imageId; a null or empty selection means nothing is selected.
     */
    public boolean isSelected(PhotoEntry obj) {
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                if (selectedPhotos.get(i).imageId == obj.imageId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoGridView v = new PhotoGridView(parent.getContext());
        return new PhotoViewHolder(v);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PhotoGridView photoView;
        /**
         * Reused on every tap of this cell; the same selectedPhotos reference is put under
         * KEY_SEND_PHOTO each time.
         */
        public HashMap<String, Object> extras = new HashMap<>();

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoGridView) itemView;
            photoView.setOnClickListener(this);
        }

        // toggles the photo's selection, limited to the max photos per message
        @Override
        public void onClick(View v) {
            // Negative positions, such as when the item is no longer in the adapter, end the tap
            // here.
            int pos = getAdapterPosition();
            if (pos > photos.size() || pos < 0) {
                return;
            }
            // At the cap a selected photo can still be deselected, but selecting another only
            // shows an alert with the limit formatted into the message; e.g. with a cap of 5 and 5
            // chosen, a sixth photo is not added.
            if (selectedPhotos.size() >= SaveData.getInstance().getMaxPhotoNumberPerMessage()) {
                boolean isSelected = indexOfPhoto(photos.get(pos)) != -1;
                if (isSelected) {
                    selectedPhotos.remove(selectedPhotos.get(indexOfPhoto(photos.get(pos))));
                } else {
                    String msg = String.format(context.getResources().getString(R.string.message_limit_select_photos_str),
                            String.valueOf(SaveData.getInstance().getMaxPhotoNumberPerMessage()));
                    CustomAlertDialog customAlertDialog =
                            CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_alert_str), msg);
                    // context must be a BaseActivityWithApplication, or this cast throws.
                    customAlertDialog.showFromActivity((BaseActivityWithApplication) context);
                }
            } else {
                boolean isSelected = indexOfPhoto(photos.get(pos)) != -1;
                if (isSelected) {
                    selectedPhotos.remove(selectedPhotos.get(indexOfPhoto(photos.get(pos))));
                } else {
                    // Below the cap an entry is added only if its path is non-empty and
                    // BitmapHelper accepts it as an image; an empty path is ignored silently, an
                    // invalid one shows an alert.
                    if (photos.get(pos) != null && !TextUtils.isEmpty(photos.get(pos).path)) {
                        if (BitmapHelper.getInstance().isValidImage(photos.get(pos).path)) {
                            selectedPhotos.add(photos.get(pos));
                        } else {
                            CustomAlertDialog customAlertDialog =
                                    CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_alert_str), context.getResources().getString(R.string.media_iten_cant_pick_str));
                            customAlertDialog.showFromActivity((BaseActivityWithApplication) context);
                        }
                    }
                }
            }
            // The delegate is told after every tap, including taps that changed nothing because of
            // the cap or an invalid file.
            extras.put("KEY_SEND_PHOTO", selectedPhotos);
            if (listener != null) {
                listener.notify(MessagePhotoViewDelegateType.KEY_MESSAGE_SEND_PHOTO, extras);
            }
            // The floating button tracks whether anything is selected.
            if (selectedPhotos.size() > 0) {
                fab.show();
            } else {
                fab.hide();
            }
            // Only the tapped cell is rebound to show its new state.
            notifyItemChanged(pos);
        }
    }

    /**
     * Stores the list as given and rebinds every cell so highlights match it.
     */
    public void setSelectedPhotos(List<PhotoEntry> list) {
        selectedPhotos = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected index with the same imageId, or -1.
     */
    public int indexOfPhoto(PhotoEntry item) {
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (selectedPhotos.get(i).imageId == item.imageId) {
                return i;
            }
        }
        return -1;
    }

    public void setPhotos(List<PhotoEntry> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setListener(PhotoViewDelegate callback) {
        this.listener = callback;
    }
}
