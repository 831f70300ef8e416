/*
 * Shows background thumbnails in a RecyclerView, each sized from the device width, with at most
 * one row marked as selected by a visible border. selectedIndex decides which row is marked;
 * setSelectedItem changes it and rebinds every row. Each bind attaches a
 * BackgroundApplyClickListener that reads the holder's position when clicked and forwards it to
 * the OnBackgroundClickListener. The static accessors let that listener class reach the list and
 * the listener.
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

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>{

    /**
     * The constructor replaces this with its argument, which may be null; onBindViewHolder copes
     * with a null list.
     */
    public List<SettingBackgroundObject> backgrounds = new ArrayList<>();
    public OnBackgroundClickListener listener;

    /**
     * -1 means nothing is selected: positions start at 0, so no row shows its border until
     * setSelectedItem is called.
     */
    public int selectedIndex = -1;

    public BackgroundAdapter(List<SettingBackgroundObject> backgrounds){
        this.backgrounds = backgrounds;
    }

    /**
     * Returns the raw list so BackgroundApplyClickListener can check a clicked position against
     * its current size.
     */
    public static List backgroundsOf(BackgroundAdapter adapter){
        return adapter.backgrounds;
    }

    public static OnBackgroundClickListener listenerOf(BackgroundAdapter adapter){
        return adapter.listener;
    }

    /**
     * Uses List.get directly, so an out-of-range pos throws instead of returning null.
     */
    public Object getItem(int pos){
        return backgrounds.get(pos);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_chat_group_setting_background_apply_item_lay, parent, false);
        return new BackgroundViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        // A null list, an index past the end or a null entry leaves the holder as it was last
        // bound.
        if( backgrounds == null
            || position >= backgrounds.size()
            || backgrounds.get(position) == null){
            return;
        }

        int scrWidth = SaveData.getInstance().getDeviceWidth();
        //set size of background item
        ViewGroup.LayoutParams borderLp = holder.border.getLayoutParams();
        // Scales a 180-pixel design size on a 1080-wide screen to the real width: 1080 gives 180
        // and 720 gives 120. Multiplying before dividing keeps integer precision.
        int borderWidth = scrWidth * 180 / 1080;

        borderLp.height = borderWidth;
        holder.border.getLayoutParams().width  = borderWidth;

        holder.thumbnail.getLayoutParams().height = borderWidth;
        holder.thumbnail.getLayoutParams().width  = borderWidth;

        // Every row is rebound when the selection changes, so both branches set the state and undo
        // what a recycled holder showed before.
        if(position == selectedIndex){
            holder.itemView.setSelected(true);
            holder.border.setVisibility(View.VISIBLE);
        }
        else{
            holder.itemView.setSelected(false);
            holder.border.setVisibility(View.GONE);
        }

        SettingBackgroundObject background = backgrounds.get(position);

        // Clears the previous image so a recycled holder does not show another row's thumbnail
        // while the new one loads.
        holder.thumbnail.setImageResource(0);
        // Default backgrounds also pass their drawable resource id to the loader; other
        // backgrounds pass 0 in that slot.
        if (background.isDefaultBg()) {
            Utils.loadImage(ZippieApplication.instance,
                            true, false,false, 0.0F, 0,
                            background.getThumbnailUrl(),
                            holder.thumbnail.getLayoutParams().width,
                            holder.thumbnail.getLayoutParams().height,
                            holder.thumbnail,
                            background.getDraResourceId(),
                            ScalingUtils.ScaleType.CENTER_CROP);
        }
        else {
            Utils.loadImage(ZippieApplication.instance,
                            true, false,false, 0.0F, 0,
                            background.getThumbnailUrl(),
                            holder.thumbnail.getLayoutParams().width,
                            holder.thumbnail.getLayoutParams().height,
                            holder.thumbnail,
                            0, ScalingUtils.ScaleType.CENTER_CROP);
        }

        // A new listener is made on each bind and holds the holder, not the position, so the click
        // uses the position the holder has when it is clicked.
        holder.applyButton.setOnClickListener(new BackgroundApplyClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public void setListener(OnBackgroundClickListener listener) {
        this.listener = listener;
    }

    public OnBackgroundClickListener getListener() {
        return listener;
    }

    /**
     * Rows are rebound only when the index actually changes, and passing -1 clears the selection.
     * The thread check runs before notifyDataSetChanged, which RecyclerView expects on the main
     * thread.
     */
    public void setSelectedItem(int index){
        if(selectedIndex != index) {
            selectedIndex = index;
            ThreadUtil.throwIfNotCalledOnMainThread(BackgroundAdapter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            notifyDataSetChanged();
        }
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public  PixelatedSimpleDraweeView thumbnail;
        public View border;
        public FrameLayout applyButton;

        public BackgroundViewHolder(View itemView, BackgroundAdapter adapter) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = (PixelatedSimpleDraweeView) this.itemView.findViewById(R.id.chat_setting_bg_item);
            border = this.itemView.findViewById(R.id.border_bg_id);

            applyButton = (FrameLayout) itemView.findViewById(R.id.chat_setting_background_apply_item_lay_id);
        }
    }

    public interface OnBackgroundClickListener{
        public void onBackgroundClick(BackgroundViewHolder selectedBackground2, int pos);
    }
}
