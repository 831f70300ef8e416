/*
 * Shows chat background choices as square thumbnails in a RecyclerView and marks one as selected
 * with a border. Each bind sizes the thumbnail from the device width, loads its image and attaches
 * a SettingBackgroundClickListener. That listener reports the holder and its current position back
 * through the listener set here. The selected index lives in selectedPosition: setSelectedPosition
 * redraws only the affected rows, while updateBackgrounds swaps the list and redraws everything.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.SettingBackgroundObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class SettingBackgroundAdapter extends RecyclerView.Adapter<SettingBackgroundAdapter.SettingBackgroundViewHolder> {
    /**
     * Replaced wholesale by the constructor and updateBackgrounds; the adapter keeps the caller's
     * list rather than a copy.
     */
    public List<SettingBackgroundObject> backgrounds = new ArrayList<>();
    public OnSettingBackgroundClickListener listener;
    /**
     * Starts at 0, so the first background is drawn selected until setSelectedPosition says
     * otherwise.
     */
    public int selectedPosition;

    public SettingBackgroundAdapter(List<SettingBackgroundObject> items) {
        backgrounds = items;
    }

    /**
     * Static accessor through which SettingBackgroundClickListener reaches the listener.
     */
    public static OnSettingBackgroundClickListener getListener(SettingBackgroundAdapter adapter) {
        return adapter.listener;
    }

    public Object getItem(int position) {
        return backgrounds.get(position);
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    @Override
    public void onBindViewHolder(SettingBackgroundViewHolder holder, int position) {
        // A slot that is out of range or null leaves the recycled view as it was last drawn.
        if (backgrounds != null && position < backgrounds.size() && backgrounds.get(position) != null) {
            int devideWidth = SaveData.getInstance().getDeviceWidth();
            // Scaled from a 1080-pixel reference width; multiplying first keeps precision, so a
            // 720-pixel screen gives 350 * 720 / 1080 = 233.
            holder.thumbnail.getLayoutParams().height = 350 * devideWidth / 1080;
            holder.thumbnail.getLayoutParams().width = holder.thumbnail.getLayoutParams().height;
            // Clearing the image keeps a recycled holder from showing the previous row's picture.
            holder.thumbnail.setImageResource(0);

            SettingBackgroundObject object = backgrounds.get(position);
            // Default backgrounds load at full device size with a placeholder drawable; the others
            // load at thumbnail size with no placeholder (0).
            if (object.isDefaultBg()) {
                Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, object.getThumbnailUrl(), SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight(), holder.thumbnail, R.drawable.bg_message_detail_dra, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, object.getThumbnailUrl(), holder.thumbnail.getLayoutParams().width, holder.thumbnail.getLayoutParams().height, holder.thumbnail, 0, ScalingUtils.ScaleType.CENTER_CROP);
            }

            if (position == selectedPosition) {
                holder.itemView.setSelected(true);
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setSelected(false);
                holder.border.setVisibility(View.GONE);
            }

            // A fresh listener is attached on each bind; it looks up the position at click time.
            holder.itemFrame.setOnClickListener(new SettingBackgroundClickListener(this, holder));
        }
    }

    @Override
    public SettingBackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_chat_group_setting_background_item_lay, parent, false);
        return new SettingBackgroundViewHolder(v);
    }

    public class SettingBackgroundViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public PixelatedSimpleDraweeView thumbnail;
        public View border;
        public FrameLayout itemFrame;

        public SettingBackgroundViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnail = (PixelatedSimpleDraweeView) this.itemView.findViewById(R.id.chat_setting_bg_item);
            this.border = this.itemView.findViewById(R.id.border_bg_id);
            this.itemFrame = (FrameLayout) this.itemView.findViewById(R.id.chat_setting_list_background_item_id);
        }
    }

    /**
     * A null list keeps the current backgrounds but still triggers a full redraw.
     */
    public void updateBackgrounds(List<SettingBackgroundObject> items) {
        if (items != null) {
            backgrounds = items;
        }
        ThreadUtil.throwIfNotCalledOnMainThread(SettingBackgroundAdapter.class.getName());

        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public void setListener(OnSettingBackgroundClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both the row selected before and the newly selected row are redrawn here.
     */
    public void setSelectedPosition(int selectedPosition) {
        // When the index is unchanged, that one row is redrawn only once.
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (previousPosition != selectedPosition) {
            notifyItemChanged(previousPosition);
        }
        notifyItemChanged(selectedPosition);
    }

    /**
     * Receives the clicked holder and its adapter position as read at click time.
     */
    public interface OnSettingBackgroundClickListener {
        void onBackgroundClick(SettingBackgroundViewHolder holder, int position);
    }
}
