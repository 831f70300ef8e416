/*
 * Shows an album's photos as a grid of square cells loaded from the device media store, and lets
 * the user pick them. Grid rows come from album.photos, while the photos list holds the current
 * picks; isSelected and indexOf look up picks by imageId, and onBindViewHolder draws each cell's
 * selected state from that list. In selectable mode a tap hands one photo to the listener at once.
 * Otherwise taps toggle picks up to the per-message limit from SaveData, then rebind the grid and
 * refresh the counter text and the header button.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.BaseMessagePhotoView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhotoGridView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.callback.FragmentActionListener;
import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoAdapter.PhotoViewHolder> {

    /**
     * Lower bound, in pixels, for the decode size of each thumbnail; see onBindViewHolder.
     */
    public int thumbnailSize = 150;
    public AlbumEntry album;
    public Context context;
    /**
     * Width and height, in pixels, given to every grid cell.
     */
    public int  itemSize;
    public ArrayList<PhotoEntry> selectedPhotos;
    /**
     * When true, a tap passes the photo straight to the listener instead of toggling it in the
     * selection. The initializer of pickFlag copies this default of false, and the constructor
     * then overwrites both.
     */
    public Boolean selectable  = false;
    public Boolean pickFlag = selectable;
    public FragmentActionListener listener;
    public VodiTextView counterView;
    public RelativeLayout headerView;
    /**
     * Picked photos, kept apart from album.photos; the row count is not taken from this list.
     */
    public List<PhotoEntry>photos;

    public AlbumPhotoAdapter(AlbumEntry album, Context context, int maxSize,List <PhotoEntry> photos
        , Boolean select,Boolean flag,FragmentActionListener listener,VodiTextView counterView,RelativeLayout headerView) {
        this.album = album;
        this.context=context;
        this.itemSize = maxSize;
        this.selectable= select;
        this.pickFlag=flag;
        this.listener = listener;
        this.counterView= counterView;
        this.headerView = headerView;

        // A null list becomes a new empty one, so the click handler can add to it and size it
        // without null checks. A list that is passed in is kept and changed in place, so the
        // caller's list holds the same picks.
        if(photos == null){
            this.photos= new  ArrayList<PhotoEntry>();
        }else{
            this.photos = photos;
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the album, not the picks; a null album.photos gives an empty grid.
        if(album.photos!= null)
            return album.photos.size();
        return 0;
    }

    public List<PhotoEntry> getPhotos() {
        return photos;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Selection is redrawn from the photos list on each bind, so a recycled cell does not keep
        // the state of the photo it showed before.
        if(isSelected(album.photos.get(position)))
            holder.getPhotoView().setSelected2(true, -1);
        else
            holder.getPhotoView().setSelected2(false, -1);

        // Both branches install fresh square parameters of itemSize by itemSize; the current
        // parameters only decide which branch runs.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.photoView.getLayoutParams();
        if (layoutParams != null) {
            holder.photoView.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
        } else {
            layoutParams = new GridLayoutManager.LayoutParams(itemSize, itemSize);
            holder.photoView.setLayoutParams(layoutParams);
        }
        // Decode at half the cell size, but never below thumbnailSize
        int size = itemSize / 2 > thumbnailSize ? itemSize / 2 : thumbnailSize;
        // The content URI is built by appending the photo's imageId to the external images URI, so
        // the picture is read through MediaStore rather than from its path.
        Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + album.photos.get(position).imageId);
        // With itemSize 400 the request decodes at 200 by 200; with itemSize 240, half is 120, so
        // 150 by 150 is used instead. autoRotate applies the orientation stored with the image.
        ImageRequestBuilder requestBuilder =  ImageRequestBuilder.newBuilderWithSource(imageUri)
                                                .setResizeOptions(new ResizeOptions(size, size))
                                                .setRotationOptions(RotationOptions.autoRotate());
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(requestBuilder.build());
        // Passing the cell's current controller lets Fresco reuse it for the new request.
        builder.setOldController(holder.getPhotoView().getController());
        holder.getPhotoView().setController(builder.build());
    }

    /**
     * Membership test through indexOf, which matches on imageId.
     */
    public boolean isSelected(PhotoEntry entry){
        return photos != null && indexOf(entry) >= 0;
    }

    @Override
    public AlbumPhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each cell is a PhotoGridView built in code, with no layout inflation; its size is set
        // later in onBindViewHolder.
        PhotoGridView view = new PhotoGridView(viewGroup.getContext());
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public PhotoGridView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoGridView) itemView;
            photoView.setOnClickListener(this);
            // Every holder gets its own drawee hierarchy with a 300 ms fade, so newly loaded
            // images fade in.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(ZippieApplication.instance.getResources())
                    .setFadeDuration(300).build();
            photoView.setHierarchy(hierarchy);

        }

        public PhotoGridView getPhotoView() {
            return photoView;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the adapter has pending changes,
            // so the check below drops such taps.
            int position = getAdapterPosition();
            if (position > album.photos.size() || position < 0)
                return;
            if(selectable){
                // Only entries with a non-empty path that BitmapHelper accepts can be picked. Any
                // other entry shows the cannot-pick alert, and a null entry or empty path does
                // nothing.
                if(album.photos.get(position)!= null && !TextUtils.isEmpty(album.photos.get(position).path)){
                    if(BitmapHelper.getInstance().isValidImage(album.photos.get(position).path)){
                        // The entry is added before the listener runs, so the listener sees it in
                        // the photos list. It is removed right after, so the selection is left as
                        // it was before the tap.
                        photos.add(album.photos.get(position));
                        listener.onPhotoEntryListener(album.photos.get(position),pickFlag);
                        photos.remove(photos.get(indexOf(album.photos.get(position))));
                    }else{
                        CustomAlertDialog c = CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_alert_str),context.getResources().getString(R.string.media_iten_cant_pick_str));
                        c.showFromActivity((BaseActivityWithApplication)context);
                    }
                }
            }else{
                String message;
                // At or over the limit, a tap can only unpick. A selected cell is removed; an
                // unselected one gets an alert with the limit formatted into the message, for
                // example 10.
                if (photos.size() >= SaveData.getInstance().getMaxPhotoNumberPerMessage()) {
                    if(((PhotoGridView)v).isSelected2()){
                        photos.remove(photos.get(indexOf(album.photos.get(position))));
                    }else{
                        message = String.format(context.getResources().getString(R.string.message_limit_select_photos_str), String.valueOf(SaveData.getInstance().getMaxPhotoNumberPerMessage()));
                        CustomAlertDialog c = CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_alert_str),message);
                        c.showFromActivity((BaseActivityWithApplication)context);
                    }
                }else{
                    // Below the limit, the tapped view's own selected flag decides whether this
                    // tap picks or unpicks.
                    BaseMessagePhotoView baseView = (PhotoGridView)v;
                    boolean isSelected = baseView.isSelected2();
                    if(isSelected){//da chon-->go bo
                        photos.remove(photos.get(indexOf(album.photos.get(position))));
                    }else{
                        if(album.photos.get(position) != null && !TextUtils.isEmpty(album.photos.get(position).path)){
                            if(BitmapHelper.getInstance().isValidImage(album.photos.get(position).path)){
                                photos.add(album.photos.get(position));
                            }else{
                                CustomAlertDialog c = CustomAlertDialog.newInstance(context.getResources().getString(R.string.common_alert_str),context.getResources().getString(R.string.media_iten_cant_pick_str));
                                c.showFromActivity((BaseActivityWithApplication)context);
                            }
                        }
                    }
                    //reverse
                    baseView.setSelected2(!isSelected, -1);
                }


                notifyDataSetChanged();

                // With at least one pick, the header's right button is enabled and the counter
                // shows picks over the limit, such as "3/10", at 20 pt. With none, it shows the
                // none-selected text at 16 pt and disables the button.
                if(photos!=null&&photos.size()>0){
                    headerView.findViewById(R.id.header_right_id).setEnabled(true);
                    counterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20)));
                    counterView.setText(photos.size()+"/"+SaveData.getInstance().getMaxPhotoNumberPerMessage());
                }else{
                    counterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16)));
                    counterView.setText(context.getResources().getString(R.string.message_detail_album_detail_none_selected_str));
                    headerView.findViewById(R.id.header_right_id).setEnabled(false);
                }
            }
        }
    }

    /**
     * Linear search on imageId that returns the first match's index, or -1 when the entry is not
     * picked. Callers that remove by this index expect the entry to be present.
     */
    public int indexOf(PhotoEntry entry){
        for (int i = 0; i < photos.size(); i++) {
            if(photos.get(i).imageId == entry.imageId){
                return i;
            }
        }
        return -1;
    }
}
