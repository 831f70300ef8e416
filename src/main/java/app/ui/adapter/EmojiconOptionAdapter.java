/*
 * Shows a row of emoji and sticker-set tabs as icons in a RecyclerView and highlights the selected
 * tab through the item view's selected state. The adapter keeps its own copy of the list passed to
 * the constructor. replaceItems, clearItems and setSelectedPosition change the adapter's state and
 * notify the view, each after checking that it runs on the main thread. Every icon is square, one
 * eighth of the device width.
 */
package app.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.enums.EmojiconOptionType;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.emoji.Emoji;
import com.facebook.drawee.drawable.ScalingUtils;

import app.image.cache.ImageFetcher;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiconOptionAdapter extends RecyclerView.Adapter<EmojiconOptionAdapter.EmojiconOptionViewHolder> {
    /**
     * Index of the highlighted tab; starts at the first item.
     */
    int selectedPosition = 0;
    List<EmojiconOption> items;
    public EmojiconOptionAdapter(List<EmojiconOption> items){
        // Copies into a new list, so later changes to the caller's list don't reach the adapter. A
        // null argument makes addAll throw.
        this.items = new ArrayList<>();
        this.items.addAll(items);

    }
    @Override
    public EmojiconOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_emojicon_option_item_lay, parent, false);
        return new EmojiconOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmojiconOptionViewHolder holder, int position) {
        // Both branches set the state because holders are recycled and may still carry an old
        // selection.
        if(position == selectedPosition){
            holder.itemView.setSelected(true);
        }else{
            holder.itemView.setSelected(false);
        }
        // The placeholder bitmap is set first, so a recycled holder doesn't show its previous icon
        // while the new one loads.
        holder.iconView.setImageBitmap(ImageFetcher.stickerBackgroundPlaceholder);

        final EmojiconOption obj = items.get(position);
        if(obj.getType() == EmojiconOptionType.EMOJI){
            // Every emoji tab shows the first entry of Emoji.data as its icon.
            holder.iconView.setImageDrawable(Emoji.getEmojiDrawable(Emoji.data[0]));
        }else {
            final String url = "file://" + obj.getPathIconNormal();
            final Uri uri = Uri.parse(url);
            final String path = uri.getPath();
            Utils.loadImage(ZippieApplication.instance, false, false, false, 0, 0, path,
                    holder.iconView.getLayoutParams().width, holder.iconView.getLayoutParams().width,
                    holder.iconView, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_XY);
        }

    }

    /**
     * Get items
     */
    public List<EmojiconOption> getItems(){
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EmojiconOptionViewHolder extends RecyclerView.ViewHolder{
        PixelatedSimpleDraweeView iconView;
        public EmojiconOptionViewHolder(View itemView) {
            super(itemView);
            iconView = (PixelatedSimpleDraweeView)itemView.findViewById(R.id.emoji_option_icon_id);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // Width and height are both one eighth of the device width. For example, a 1080 px
            // wide device gives 135 by 135 px icons.
            layoutParams.width = SaveData.getInstance().getDeviceWidth()/8;
            layoutParams.height = SaveData.getInstance().getDeviceWidth()/8;
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replace old items with new ones
     */
    public void replaceItems(List<EmojiconOption> items){
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Clears and refills the same list object, so a list obtained earlier from getItems shows
        // the new contents.
        this.items.clear();
        this.items.addAll(items);
        ThreadUtil.throwIfNotCalledOnMainThread(EmojiconOptionAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition){
        // Returning early skips the redraw when the tab is already selected.
        if(selectedPosition == this.selectedPosition){
            return;
        }
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        ThreadUtil.throwIfNotCalledOnMainThread(EmojiconOptionAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        // Only the old and new rows are redrawn. For example, moving from 0 to 3 rebinds rows 0
        // and 3, clearing one highlight and drawing the other.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public void clearItems() {
        // Empties the list in place and leaves selectedPosition unchanged.
        items.clear();

        ThreadUtil.throwIfNotCalledOnMainThread(EmojiconOptionAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }
}
