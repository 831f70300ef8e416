/*
 * Shows the emojicons of one EmojiconOption as square icons of itemSize pixels and passes a tapped
 * one to an EmojiconSelectListener. Each holder pads its icon and handles its own clicks.
 * onBindViewHolder sizes the icon and loads the image, treating the path as local when
 * Utils.hasOwnPrefix is false for it. An absent option or list means no items.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.ui.callback.EmojiconSelectListener;

import io.miltec.vodi.R;

public class EmojiconAdapter extends RecyclerView.Adapter<EmojiconAdapter.EmojiconViewHolder> {
    public Context context;
    public EmojiconOption emojiconOption;
    public EmojiconSelectListener listener;
    /**
     * Edge length in pixels, used for both the width and the height of every icon.
     */
    public int itemSize;

    public EmojiconAdapter(Context cxt, EmojiconOption packageGift, int itemSize, EmojiconSelectListener l) {
        this.context = cxt;
        this.itemSize = itemSize;
        this.emojiconOption = packageGift;
        this.listener = l;
    }

    public class EmojiconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PixelatedSimpleDraweeView emojiIcon;

        public EmojiconViewHolder(View v) {
            super(v);
            emojiIcon = v.findViewById(R.id.emojicon_icon);
            // The dimension is read as a float and truncated to whole pixels, then used as equal
            // padding on all four sides.
            int padding = (int) context.getResources().getDimension(R.dimen.egift_margin_7_dim);
            emojiIcon.setPadding(padding, padding, padding, padding);

            emojiIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition() is -1 while the holder has no position, e.g. during a
                // removal, so such clicks are dropped.
                if (listener != null && getAdapterPosition() >= 0) {
                    listener.onEmojiconClicked(getItem(getAdapterPosition()));
                }
            }
        }
    }

    public Object getItem(int position) {
        if (emojiconOption != null && emojiconOption.getListEmojicon() != null) {
            // There is no bounds check, so a position outside the list throws
            // IndexOutOfBoundsException.
            return emojiconOption.getListEmojicon().get(position);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final EmojiconViewHolder holder, int position) {
        FrameLayout.LayoutParams layoutParamsForIcon = new FrameLayout.LayoutParams(itemSize, itemSize);
        holder.emojiIcon.setLayoutParams(layoutParamsForIcon);

        Emojicon currEmojiconItem = (Emojicon) getItem(position);

        boolean isLocal = !Utils.hasOwnPrefix(currEmojiconItem.getEmojiPath());
        Utils.loadImage(context,
                isLocal,
                false,
                false,
                0.0F,
                0,
                currEmojiconItem.getEmojiPath(),
                holder.emojiIcon.getLayoutParams().width,
                holder.emojiIcon.getLayoutParams().height,
                holder.emojiIcon, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public int getItemCount() {
        if (emojiconOption != null && emojiconOption.getListEmojicon() != null) {
            return emojiconOption.getListEmojicon().size();
        } else {
            return 0;
        }
    }

    @Override
    public EmojiconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be an Activity for this cast. Inflating with a null parent drops the
        // layout root's own params, and onBindViewHolder replaces them with an itemSize square
        // anyway.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.message_detail_emojicon_item_lay, null);
        EmojiconViewHolder vh = new EmojiconViewHolder(v);
        return vh;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
