/*
 * Shows a list of delivery message cards, each a photo, video or post card image with a media type
 * icon and a footer button. Binding loads the image, records in pathsByType the path of the last
 * bound item of each type, and stores the row position as the footer's tag. Tapping the footer
 * sends that position to the OnActionListener as ACTION_EDIT. A width set with setWidth, when
 * positive, resizes every card.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.EgiftMessageAction;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.core.ImagePipeline;

import app.ui.dialog.ConfirmDialog;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.List;

/**
 * The adapter itself is the footer's click listener; see onClick.
 */
public class DeliverMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public List<DeliverMessageObject> items;
    public Context context;
    public OnItemClickListener itemClickListener;
    public BaseActivityWithApplication activity;
    public OnActionListener actionListener;
    /**
     * One path per message type, overwritten each time a row of that type binds, so it holds the
     * most recently bound item of each type, not one entry per row.
     */
    public HashMap<DeliverMessageType, String> pathsByType = new HashMap<>();
    /**
     * Card width in pixels; 0 leaves the inflated layout sizes unchanged.
     */
    public int width = 0;
    public ConfirmDialog messageHelper;

    public DeliverMessageAdapter(Context context, List<DeliverMessageObject> items) {

        // The cast needs the context to be a BaseActivityWithApplication; any other context throws
        // ClassCastException here.
        this.activity = (BaseActivityWithApplication) context;
        this.context = context;
        this.items = items;

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnActionListener getActionListener() {
        return actionListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public List<DeliverMessageObject> getItems() {
        return items;
    }

    public HashMap<DeliverMessageType, String> getPathsByType() {
        return pathsByType;
    }



    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items move.
        return position;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type; super returns 0 for every position.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        try {
            if (holder instanceof DeliverMessageViewHolder) {
                ((DeliverMessageViewHolder) holder).footerView.setOnClickListener(this);
                // The image size scales the device width by 600/1080: a 1080 px device gives 600
                // by 600 and a 720 px device gives 400 by 400. The multiplication runs before the
                // division, so integer division does not lose the fraction early.
                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                // This reads the bound position pos. If binding throws, the catch below logs it
                // and resets the row's image and footer tag.
                final DeliverMessageObject message = items.get(pos);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                switch (message.getType()) {

                    case PHOTO:
                        ((DeliverMessageViewHolder) holder).centerActionImage.setVisibility(View.GONE);
                        ((DeliverMessageViewHolder) holder).mediaTypeImage.setImageResource(R.drawable.egift_message_photo_item_media_vector);
                        ((DeliverMessageViewHolder) holder).footerView.setTag(Integer.valueOf(pos));
                        String pathToOpen= "file://" +message.getPathFileDeliverMessage();
                        pathsByType.put(DeliverMessageType.PHOTO, pathToOpen);
                        Utils.loadImage(context, false, MetricUtils.dpToPx(3), false, 0f, 0, message.getPathFileDeliverMessage(), (deviceWidth*600)/1080, (deviceWidth*600)/1080, ((DeliverMessageViewHolder) holder).photo, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
                        break;

                    case VIDEO:

                        ((DeliverMessageViewHolder) holder).centerActionImage.setVisibility(View.VISIBLE);
                        ((DeliverMessageViewHolder) holder).mediaTypeImage.setImageResource(R.drawable.egift_message_video_item_media_vector);
                        ((DeliverMessageViewHolder) holder).footerView.setTag(Integer.valueOf(pos));
                        String pathThumbnailDeliverMessage= "file://" +message.getThumbnailDeliverMessage();
                        pathsByType.put(DeliverMessageType.VIDEO, pathThumbnailDeliverMessage);
                        // Drop the cached thumbnail so a re-recorded video shows its new frame
                        if (imagePipeline != null)
                            if (!TextUtils.isEmpty(pathThumbnailDeliverMessage))
                                imagePipeline.evictFromCache(Uri.parse(pathThumbnailDeliverMessage));
                        Utils.loadImage(context, false, MetricUtils.dpToPx(3), false, 0f, 0, message.getThumbnailDeliverMessage(), (deviceWidth*600)/1080, (deviceWidth*600)/1080, ((DeliverMessageViewHolder) holder).photo, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
                        break;

                    case POST_CARD:

                        ((DeliverMessageViewHolder) holder).centerActionImage.setVisibility(View.GONE);
                        ((DeliverMessageViewHolder) holder).mediaTypeImage.setImageResource(R.drawable.egift_message_postcard_item_media_vector);
                        ((DeliverMessageViewHolder) holder).footerView.setTag(Integer.valueOf(pos));
                        String filePathDeliverMessage= message.getPathFileDeliverMessage();
                        pathsByType.put(DeliverMessageType.POST_CARD, filePathDeliverMessage);
                        Utils.loadImage(context,true,MetricUtils.dpToPx(3), false, 0f, 0, message.getPathFileDeliverMessage(), (deviceWidth*600)/1080, (deviceWidth*600)/1080, ((DeliverMessageViewHolder) holder).photo, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
                            break;

                }

                // Whole-row taps go to DeliverMessageRowClickListener; footer taps go to onClick.
                holder.itemView.setOnClickListener(new DeliverMessageRowClickListener(this, holder));
                // With width 600 the container becomes 600 by 420 (0.7 of the width) and the
                // center action image 100 by 100; requestLayout applies the changed parameters.
                if(getWidth()>0) {
                    ((DeliverMessageViewHolder) holder).container.getLayoutParams().width = getWidth();
                    ((DeliverMessageViewHolder) holder).container.getLayoutParams().height = (int) (getWidth()*0.7f);
                    ((DeliverMessageViewHolder) holder).centerActionImage.getLayoutParams().width = ((DeliverMessageViewHolder) holder).centerActionImage.getLayoutParams().height = getWidth()/6;
                    ((DeliverMessageViewHolder) holder).container.requestLayout();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the controller stops the row from showing a previous item's image.
            if (holder instanceof DeliverMessageViewHolder) {
                ((DeliverMessageViewHolder) holder).photo.setController(null);
                ((DeliverMessageViewHolder) holder).footerView.setTag(Integer.valueOf(pos));
            }
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.egift_deliver_message_footer_lay_id:
                if (actionListener != null) {
                    // The tag holds the Integer set during binding; unboxing it gives the row
                    // position for the listener.
                    int position = (int) v.getTag();
                    actionListener.onAction(position, EgiftMessageAction.ACTION_EDIT);
                }
                break;
        }
    }

    /**
     * Receives the row position and the action; this adapter sends only ACTION_EDIT.
     */
    public interface OnActionListener {
        void onAction(int position, EgiftMessageAction action);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public class DeliverMessageViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView photo;
        public RelativeLayout container;
        public ImageViewRecyclable mediaTypeImage;
        public ImageViewRecyclable footerView;
        public ImageViewRecyclable centerActionImage;

        public DeliverMessageViewHolder(View itemView) {
            super(itemView);
            photo = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_message_postcard_item_iv_id);
            centerActionImage = (ImageViewRecyclable) itemView.findViewById(R.id.egift_message_center_action_image_id);
            mediaTypeImage = (ImageViewRecyclable) itemView.findViewById(R.id.egift_message_media_type_id);
            container=(RelativeLayout)itemView.findViewById(R.id.egift_postcard_item_fl);
            footerView= (ImageViewRecyclable)itemView.findViewById(R.id.egift_deliver_message_footer_lay_id);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder sh;
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied; the
        // card size can be set through setWidth instead.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_delivery_message_item_lay, null);
        sh = new DeliverMessageViewHolder(rowView);
        return sh;
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean isSelected);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setItems(List<DeliverMessageObject> items) {
        this.items = items;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Replaces the map that binding writes into, so a caller can share one map with the adapter.
     */
    public void setPathsByType(HashMap<DeliverMessageType, String> pathsByType) {
        this.pathsByType = pathsByType;
    }
}
