/*
 * Shows one album's photos as square thumbnails in a grid and keeps a list of selected photos,
 * matched by imageId. Binding marks a cell selected when its photo is in that list, sizes the cell
 * to itemSize, and loads a downscaled, auto-rotated thumbnail from the media store. Outside
 * selectOnly mode, a click toggles membership in the list up to the per-message maximum from
 * SaveData, rebinds all cells and notifies the listener. updateAlbum swaps the album and the mode,
 * then redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.PhotoGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    /**
     * Optional; every use is null-checked.
     */
    public PhotoSelectionListener listener;

    public Context context;
    public boolean selectOnly;
    /**
     * Side of each square cell in pixels; it also sets the size of the thumbnail request.
     */
    public int itemSize;

    public AlbumEntry album;

    /**
     * Lower limit, in pixels, on the requested thumbnail side.
     */
    public static final int THUMBNAIL_SIZE = 150;

    /**
     * Passed in by the caller and changed in place, so the caller sees every add and remove.
     */
    public List<PhotoEntry> selectedPhotos;

    /**
     * Only passed through to onPhotoSelected.
     */
    public boolean showCheck;

    public PhotoGridAdapter(AlbumEntry album, Context context, int itemSize,
                            List<PhotoEntry> selectedPhotos, boolean selectOnly, boolean showCheck) {
        this.album = album;
        this.context = context;
        this.itemSize = itemSize;
        this.selectedPhotos = selectedPhotos;
        this.selectOnly = selectOnly;
        this.showCheck = showCheck;
    }

    public interface PhotoSelectionListener{
        public void onSelectionChanged();
        public void onPhotoSelected(PhotoEntry thumbObj, boolean isShowCheck);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PhotoGridView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            photoView = (PhotoGridView) itemView;
            photoView.setOnClickListener(this);

            // The 300 ms fade-in hierarchy is built once per holder, not on each bind.
            GenericDraweeHierarchy photoHierarchy = new GenericDraweeHierarchyBuilder(ZippieApplication.instance.getResources())
                    .setFadeDuration(300)
                    .build();
            photoView.setHierarchy(photoHierarchy);
        }

        @Override
        public void onClick(View v) {
            // Is -1 when the holder is not bound; the range check below drops such clicks.
            int pos = getAdapterPosition();

            if(album != null && album.photos != null && pos >= 0 && pos < album.photos.size()) {
                // In select-only mode a valid image is added, reported through onPhotoSelected,
                // then looked up and removed again. The callback sees the list with the photo in
                // it, and there is no rebind and no onSelectionChanged.
                if (selectOnly) {

                    if(album.photos.get(pos) != null && !TextUtils.isEmpty(album.photos.get(pos).path)
                            && BitmapHelper.getInstance().isValidImage(album.photos.get(pos).path)) {
                        selectedPhotos.add(album.photos.get(pos));
                        if (listener != null) {
                            listener.onPhotoSelected(album.photos.get(pos), showCheck);
                        }

                        if (selectedPhotos != null && indexOfPhoto(album.photos.get(pos)) <= selectedPhotos.size()) {
                            selectedPhotos.remove(selectedPhotos.get(indexOfPhoto(album.photos.get(pos))));
                        }
                    }
                } else {
                    // At the cap, only deselection is allowed. Tapping an unselected cell shows an
                    // alert with the maximum filled into the message.
                    if(selectedPhotos.size() >= SaveData.getInstance().getMaxPhotoNumberPerMessage()){

                        if(((PhotoGridView) v).isSelected2()){
                            // A selected cell whose photo is not in the list returns early,
                            // skipping the rebind and the callback.
                            if (selectedPhotos == null
                                    || indexOfPhoto(album.photos.get(pos)) < 0) {
                                return;
                            }

                            selectedPhotos.remove(selectedPhotos.get(indexOfPhoto(album.photos.get(pos))));
                        }else{
                            String message = String.format(context.getResources().getString(R.string.message_limit_select_photos_str),
                                    String.valueOf(SaveData.getInstance().getMaxPhotoNumberPerMessage()) );

                            CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_alert_str), message);
                            alertDialog.showFromActivity((BaseActivityWithApplication)context);
                        }

                    }else {
                        // Below the cap, a tap toggles the cell. The view is flipped even when the
                        // add is refused, but the rebind below resets it from the list.
                        boolean isSelected = ((PhotoGridView) v).isSelected2();

                        if (isSelected) {
                            if (selectedPhotos == null
                                    || indexOfPhoto(album.photos.get(pos)) < 0) {
                                return;
                            }

                            selectedPhotos.remove(selectedPhotos.get(indexOfPhoto(album.photos.get(pos))));
                        } else {
                            // A null photo or an empty path is ignored without any alert.
                            if (album.photos.get(pos) != null && !TextUtils.isEmpty(album.photos.get(pos).path)) {
                                if (BitmapHelper.getInstance().isValidImage(album.photos.get(pos).path)) {
                                    selectedPhotos.add(album.photos.get(pos));
                                } else {
                                    CustomAlertDialog alert = CustomAlertDialog
                                            .newInstance(context.getResources().getString(R.string.common_alert_str),
                                                    context.getResources().getString(R.string.media_iten_cant_pick_str));
                                    alert.showFromActivity((BaseActivityWithApplication)context);
                                }
                            }
                        }

                        ((PhotoGridView) v).setSelected2(!isSelected, -1);
                    }
                    // A full rebind, so every cell re-reads its selected state from
                    // selectedPhotos.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            }
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoGridView rootView = new PhotoGridView(parent.getContext());
        return new PhotoViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // A null photo list counts as empty, but album itself must be non-null.
        return null == album.photos ? 0 : album.photos.size();
    }

    public PhotoSelectionListener getListener() {
        return listener;
    }

    /**
     * Linear scan by imageId, so different PhotoEntry objects for the same image count as
     * selected.
     */
    public boolean isSelected(PhotoEntry photoEntry){
        if(selectedPhotos != null && selectedPhotos.size() > 0){
            for(int i=0; i<selectedPhotos.size(); i++){
                if(selectedPhotos.get(i).imageId == photoEntry.imageId){
                    return true;
                }
            }
        }
        return false;
    }

    public void setListener(PhotoSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        if(isSelected(album.photos.get(position))){
            holder.photoView.setSelected2(true,-1);
        }else{
            holder.photoView.setSelected2(false,-1);
        }

        // Both branches set new itemSize by itemSize params; any existing ones are discarded.
        GridLayoutManager.LayoutParams photoLayoutParam = (GridLayoutManager.LayoutParams)holder.photoView.getLayoutParams();
        if(photoLayoutParam !=null){
            holder.photoView.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
        }else{
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(itemSize, itemSize);
            holder.photoView.setLayoutParams(layoutParams);
        }

        // Half the cell side, at least 150: itemSize 400 requests 200; itemSize 240 gives 120, so
        // 150 is used.
        int requestingWidth = itemSize/2 > THUMBNAIL_SIZE ? itemSize/2 : THUMBNAIL_SIZE;

        // The content URI is the external images URI with the photo's imageId appended.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + album.photos.get(position).imageId))
                .setResizeOptions(new ResizeOptions(requestingWidth, requestingWidth))
                .setRotationOptions(RotationOptions.autoRotate());

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build());
        // Passing the old controller lets Fresco reuse it for the recycled view instead of
        // starting from nothing.
        controllerBuilder.setOldController(holder.photoView.getController());
        holder.photoView.setController(controllerBuilder.build());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Position in selectedPhotos of the entry with the same imageId, or -1 when none; the list
     * must be non-null.
     */
    public int indexOfPhoto(PhotoEntry photoEntry) {
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (selectedPhotos.get(i).imageId == photoEntry.imageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The selection list is kept when the album changes, so picks from other albums stay selected.
     */
    public void updateAlbum(AlbumEntry entry, boolean selectOnly){
        album = entry;
        this.selectOnly = selectOnly;
        notifyDataSetChanged();
    }

    public List<PhotoEntry> getSelectedPhotos() {
        return selectedPhotos;
    }
}
