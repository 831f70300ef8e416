/*
 * Shows voting media previews as square thumbnail cards with a play icon, and reports card taps by
 * position through OnMediaClickListener. The list starts null and shows nothing until setItems,
 * which replaces the list and redraws all rows on the main thread. Each card and its thumbnail are
 * sized in proportion to the device width. Each bind resets visibility, so recycled cards start
 * from the same state.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.VotingImageObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class VotingPreviewAdapter extends RecyclerView.Adapter<VotingPreviewAdapter.VotingMediaViewHolder> {
    public Context context;
    public List<VotingImageObject> items;
    public OnMediaClickListener listener;

    public VotingPreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        if (getItems() == null || getItems().size() <= 0) {
            return 0;
        }
        return getItems().size();
    }

    public List<VotingImageObject> getItems() {
        return items;
    }

    @Override
    public VotingMediaViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voting_preview_media_lay, parent, false);
        return new VotingMediaViewHolder(view);
    }

    public void setItems(List<VotingImageObject> items) {
        this.items = items;
        ThreadUtil.throwIfNotCalledOnMainThread(VotingPreviewAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public void setListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VotingMediaViewHolder holder, int position) {
        // The holder's adapter position, not the position argument, selects the item.
        int pos = holder.getAdapterPosition();
        VotingImageObject object = getItems().get(pos);
        // Every card is shown with the play icon and without the "more" layout, so recycled
        // holders do not keep an earlier state.
        holder.cardView.setVisibility(View.VISIBLE);
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        // Example: on a 1440-pixel-wide device the thumbnail is requested at 1440 * 240 / 1080 =
        // 320 px square. With no item or no thumbnail URL, the view is cleared instead.
        if (object != null && !TextUtils.isEmpty(object.getThumbUrl())) {
            Utils.loadImage(context, true, false, false, 0, 0, object.getThumbUrl(),
                    SaveData.getInstance().getDeviceWidth() * 240 / 1080, SaveData.getInstance().getDeviceWidth() * 240 / 1080,
                    holder.photoView, null, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            holder.photoView.setImageDrawable(null);
        }
        // The listener is recreated on each bind and reads the position when tapped.
        holder.cardView.setOnClickListener(new VotingMediaClickListener(this, holder));
    }

    public class VotingMediaViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public LinearLayout moreLayout;
        public PixelatedSimpleDraweeView photoView;
        public ImageViewRecyclable playIcon;

        public VotingMediaViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.voting_list_media_main_lay_id);
            this.moreLayout = (LinearLayout) itemView.findViewById(R.id.voting_list_photo_more_lay_id);
            this.photoView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.voting_list_photo_iv_id);
            this.playIcon = (ImageViewRecyclable) itemView.findViewById(R.id.voting_list_video_play_icon_id);
            // Sizes use the same 240 units as the thumbnail request in onBindViewHolder, with the
            // play icon at 84.
            Utils.setViewSizeScaled(moreLayout, 240, 240);
            Utils.setViewSizeScaled(photoView, 240, 240);
            Utils.setViewSizeScaled(playIcon, 84, 84);
        }
    }

    public OnMediaClickListener getListener() {
        return listener;
    }

    public interface OnMediaClickListener {
        void onMediaClick(int position);
    }

    /**
     * Static accessor that VotingMediaClickListener uses to read the listener at click time.
     */
    public static OnMediaClickListener listenerOf(VotingPreviewAdapter adapter) {
        return adapter.listener;
    }
}
