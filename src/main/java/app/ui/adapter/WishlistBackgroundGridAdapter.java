/*
 * Shows post-card backgrounds as square grid tiles, loads each card's remote image, and marks at
 * most one tile, the one at selectedPosition, with a check mark. Each tile's taps go to a
 * PostCardImageClickListener that holds the tile's position. The selection listener and the item
 * list are kept here for other code to read and set. The grid needs a GridLayoutManager, because
 * binding casts each tile's layout params to that type.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.PostCardBean;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class WishlistBackgroundGridAdapter extends RecyclerView.Adapter<WishlistBackgroundGridAdapter.WishlistViewHolder> {

    private List<PostCardBean> items;
    private Context context;

    private WishlistSelectionListener selectionListener;
    /**
     * -1 matches no position, so every tile is drawn unselected until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;
    private int padding = 0;
    private int itemSize;

    public interface WishlistSelectionListener {
        void onItemSelected(int position, String imageUrl);
    }

    public static class WishlistViewHolder extends RecyclerView.ViewHolder {
        private ImageViewRecyclable checkMark;
        private PixelatedSimpleDraweeView imageView;
        private View selectedOverlay;

        /**
         * Width and height both take itemSize, which makes every tile square. The check mark
         * starts hidden.
         */
        public WishlistViewHolder(View view, int itemSize) {
            super(view);
            checkMark = view.findViewById(R.id.wishlist_item_choosed_check_id);
            checkMark.setVisibility(View.GONE);
            imageView = view.findViewById(R.id.wishlist_background_id);
            selectedOverlay = view.findViewById(R.id.wishlist_item_choosed_id);
            itemView.getLayoutParams().width = itemSize;
            itemView.getLayoutParams().height = itemSize;
        }
    }

    public WishlistBackgroundGridAdapter(Context context, List<PostCardBean> items, int padding, int itemSize) {
        this.items = items;
        this.context = context;
        this.padding = padding;
        this.itemSize = itemSize;
    }

    public static WishlistSelectionListener getSelectionListenerOf(WishlistBackgroundGridAdapter adapter) {
        return adapter.selectionListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it reach the
     * grid.
     */
    public static List<PostCardBean> getItemsOf(WishlistBackgroundGridAdapter adapter) {
        return adapter.items;
    }

    /**
     * Only stores the index. Tiles already drawn keep their look until the adapter rebinds them.
     */
    public void setSelectedPosition(int index){
        this.selectedPosition = index;
    }

    public WishlistSelectionListener getSelectionListener() {
        return selectionListener;
    }

    @Override
    public WishlistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wishlist_create_item_lay, parent, false);
        return new WishlistViewHolder(itemView, itemSize);

    }

    @Override
    public void onBindViewHolder(WishlistViewHolder holder, int position) {
        // The holder's adapter position is kept in a final local and used for the item, the click
        // listener and the selection check.
        final int pos = holder.getAdapterPosition();
        // With a null or empty URL, no load starts and the image view is left as it was.
        if (!TextUtils.isEmpty(items.get(pos).getImageUrl())) {
            Utils.loadRemoteImageWithListener(context, true, false, false, 0, 0, items.get(pos).getImageUrl(), itemSize, itemSize, holder.imageView, "", ScalingUtils.ScaleType.CENTER_CROP, true, MetricUtils.dpToPx(7), 0, null);
        }

        // Margins go on all four sides. With a padding of 8, neighbouring tiles end up 16 px
        // apart.
        GridLayoutManager.LayoutParams marginLP = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        marginLP.setMargins(padding, padding, padding, padding);
        holder.itemView.setLayoutParams(marginLP);

        holder.itemView.setOnClickListener(new PostCardImageClickListener(this, pos));
        // Both branches set the state because views are recycled. A view that was once selected
        // would otherwise keep its check mark.
        if(pos == selectedPosition){
            holder.itemView.setSelected(true);
            holder.checkMark.setVisibility(View.VISIBLE);
        }else{
            holder.itemView.setSelected(false);
            holder.checkMark.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null && items.size() >= 0) {
            return items.size();
        }
        return 0;
    }


    /**
     * Does not notify the adapter, so the caller must refresh the grid.
     */
    public void setItems(List<PostCardBean> items) {
        this.items = items;
    }

    public void setSelectionListener(WishlistSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
