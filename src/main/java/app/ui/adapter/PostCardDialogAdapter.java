/*
 * Fills a RecyclerView with postcard images, loading each card's URL with center crop into a photo
 * view sized from the saved device width. Each holder records its row's original padding when it
 * is created. onBindViewHolder reads the card at the holder's adapter position, then either gives
 * the last row a larger margin or restores that recorded padding. A click listener built from this
 * adapter and the holder is attached on every bind, and the OnItemClickListener is held in a
 * public field with accessors.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class PostCardDialogAdapter extends RecyclerView.Adapter<PostCardDialogAdapter.PostCardViewHolder> {

    public List<PostCardObject> postCards;
    public Context context;
    public OnItemClickListener listener;

    public PostCardDialogAdapter(Context context, List<PostCardObject> postCards) {
        this.context = context;
        this.postCards = postCards;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    
    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<PostCardObject> getPostCards() {
        return postCards;
    }

    public void setPostCards(List<PostCardObject> postCards) {
        this.postCards = postCards;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setPostCards(null) shows no rows instead of failing.
        return postCards != null ? postCards.size() : 0;
    }

    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public PostCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_postcard_item_lay, null);
        return new PostCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostCardViewHolder holder, int position) {
        // Reads by the holder's adapter position rather than the position argument, and the list
        // must have an entry there because get is called without a bounds check.
        PostCardObject postCard = getPostCards().get(holder.getAdapterPosition());
        Utils.loadImageWithCornerRadiusAndCallback(context, true, 0f, false, 0f, 0, postCard.getUrl(), holder.photo.getWidth(), holder.photo.getHeight(), holder.photo, 0, ScalingUtils.ScaleType.CENTER_CROP, 0);
        // Holders are recycled, so padding is set on every bind. The last row gets the 15 margin
        // on all sides, and any other row gets back the padding captured at creation, so a reused
        // last-row view does not keep the wider padding.
        if(holder.getAdapterPosition() == getItemCount() - 1){
            holder.itemView.setPadding((int) context.getResources().getDimension(R.dimen.egift_margin_15_dim),(int) context.getResources().getDimension(R.dimen.egift_margin_15_dim),(int) context.getResources().getDimension(R.dimen.egift_margin_15_dim),(int) context.getResources().getDimension(R.dimen.egift_margin_15_dim));
        } else {
            holder.itemView.setPadding(holder.basePaddingLeft, holder.basePaddingTop, holder.basePaddingRight, holder.basePaddingBottom);
        }
        holder.itemView.setOnClickListener(new CardHolderClickListener(this, holder));
    }

    public class PostCardViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView photo;
        private final int basePaddingLeft;
        private final int basePaddingTop;
        private final int basePaddingRight;
        private final int basePaddingBottom;

        /**
         * Captures the layout's own padding before any bind changes it, so onBindViewHolder can
         * restore it.
         */
        public PostCardViewHolder(View v) {
            super(v);
            basePaddingLeft = v.getPaddingLeft();
            basePaddingTop = v.getPaddingTop();
            basePaddingRight = v.getPaddingRight();
            basePaddingBottom = v.getPaddingBottom();
            // Sizes scale from a 1080-pixel reference width with integer math: a 720-wide device
            // gives a photo width of 720*880/1080 = 586 and a minimum height of 720*330/1080 =
            // 220.
            int width = SaveData.getInstance().getDeviceWidth();

            photo = v.findViewById(R.id.egift_postcard_item_iv_id);
            photo.getLayoutParams().width = width * 880 / 1080;
            photo.setMinimumHeight(width * 330 / 1080);
        }
    }
}
