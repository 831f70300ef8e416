/*
 * Lays out product banners in a grid of square cells whose side, itemSize, comes from the width
 * and spacing passed to the constructor. Binding scales each banner to fit its cell, starts a
 * remote image load with a BitmapLoadListener and shows a ripple loading view in the meantime.
 * runLoadingOnUi lets helper classes post a ProductGridHideLoadingRunnable to the hosting
 * activity's UI thread. The static accessors give those helpers itemSize and that method. destroy
 * drops the context and the listener, after which runLoadingOnUi posts nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.RippleLoadingView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class ProductGridAdapter
        extends RecyclerView.Adapter<ProductGridAdapter.ProductViewHolder> {

    public Context         context;
    public List<ProductGroupObject> products;
    public OnItemClickListener listener;

    public int spacing;

    public int itemSize;

    /**
     * A null product list leaves products null, and getItemCount and getProduct treat that as
     * empty.
     */
    public ProductGridAdapter(Context c, List<ProductGroupObject> products, int width, int spacing){
        this.spacing = 0;
        context = c;
        if(products != null){
            this.products = products;
        }

        this.spacing = spacing;

        // Subtracts three spacings from the width, so width 1000 and spacing 10 give 970. Every
        // ViewHolder constructor also reads this value.
        itemSize = width - 3 * this.spacing;
    }

    public static void runLoadingOnUiOf(ProductGridAdapter adapter, RippleLoadingView loading, View container, boolean hide){
        adapter.runLoadingOnUi(loading, container, hide);
    }

    public static int itemSizeOf(ProductGridAdapter adapter){
        return adapter.itemSize;
    }

    public void destroy(){
        context = null;
        listener = null;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vodi_out_item_main_lay, parent, false);

        return new ProductViewHolder(view);
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<ProductGroupObject> products) {
        this.products = products;
    }

    /**
     * Returns null instead of throwing when the list is null or the index is outside 0 to size-1.
     */
    public ProductGroupObject getProduct(int position){
        if(products != null
                && position >= 0 && position < products.size()){
            return products.get(position);
        }

        return null;
    }
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();


        holder.container.setBackgroundResource(R.drawable.vodiout_main_item_bg_dra);

        // The banner is shown only when both dimensions are positive and the URL is not empty;
        // otherwise the image view is removed from the layout.
        if(products.get(pos).getBannerWidth() > 0
                && products.get(pos).getBannerHeight() > 0
                && !TextUtils.isEmpty(products.get(pos).getBannerUrl())
                ){

            holder.image.setVisibility(View.VISIBLE);

            // scale the banner down so that its longer side fits into the item
            float ratio = 1;
            // With itemSize 300, a 600x400 banner takes its longer side, 600, gets a ratio of 0.5
            // and becomes 300x200. A 200x100 banner keeps a ratio of 1 and is not enlarged.
            if(products.get(pos).getBannerWidth() > itemSize || products.get(pos).getBannerHeight() > itemSize){
                int minLengthOfOriginalImg = products.get(pos).getBannerWidth() > products.get(pos).getBannerHeight() ? products.get(pos).getBannerWidth() : products.get(pos).getBannerHeight();
                ratio =  (float)itemSize / (float)minLengthOfOriginalImg;
            }

            holder.image.getLayoutParams().height = (int) (products.get(pos).getBannerHeight() * ratio);
            holder.image.getLayoutParams().width = (int) (products.get(pos).getBannerWidth() * ratio);
            Utils.loadRemoteImageWithListener(context, true, false,
                                                true, MetricUtils.dpToPx(2.0F), Color.parseColor("#cbccce"),
                                                products.get(pos).getBannerUrl(),
                                                holder.image.getLayoutParams().width,
                                                holder.image.getLayoutParams().height,
                                                holder.image,
                                                "", ScalingUtils.ScaleType.CENTER_CROP,
                                                true, MetricUtils.dpToPx(7.0F), Color.parseColor("#cbccce"),
                                                new BitmapLoadListener(this, holder));

            // Shown while the banner load started above is in progress.
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.startLayoutAnimation();
        }
        else{
            holder.image.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time, so a click reports that value even if
        // rows shift later without a rebind.
        holder.itemView.setOnClickListener( new ProductGridClickListener(this, pos));
    }

    @Override
    public int getItemCount() {
        if (products != null && products.size() > 0) {
            return products.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Not static, so its constructor can read the adapter's itemSize when it sizes each new cell.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public PixelatedSimpleDraweeView image;

        public FrameLayout container;
        public RippleLoadingView loadingView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            container   = itemView.findViewById(R.id.vodiout_layout_item_id);
            ViewGroup.LayoutParams temp = container.getLayoutParams();
            // The container gets a fixed 300 by 300 size through the same LayoutParams object,
            // reached in two ways.
            container.getLayoutParams().height = 300;
            temp.width = 300;

            // With a positive itemSize, the whole cell becomes an itemSize square in the grid;
            // otherwise the inflated layout parameters stay.
            if(itemSize > 0){
                if((GridLayoutManager.LayoutParams) itemView.getLayoutParams() != null){
                    itemView.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
                }
                else{
                    itemView.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
                }
            }

            image = itemView.findViewById(R.id.vodi_out_img_lay_id);
            // The image starts as an itemSize square; onBindViewHolder replaces this with the
            // scaled banner size.
            image.getLayoutParams().width = image.getLayoutParams().height = itemSize;

            loadingView = itemView.findViewById(R.id.vodi_out_loading_view_lay_id);
            // The loading view starts hidden and without its text until a banner load shows it.
            loadingView.setVisibility(View.GONE);
            loadingView.setShowText(false);
        }

    }

    public interface OnItemClickListener{
        public void onItemClick(int pos);
    }

    private void runLoadingOnUi(final RippleLoadingView loading, final View container, final boolean hide){
        // Does nothing when the context is null, as after destroy, or when it is not a
        // BaseActivityWithApplication.
        if(context != null && context instanceof BaseActivityWithApplication){
            final BaseActivityWithApplication activity = (BaseActivityWithApplication) (context);
            activity.runOnUIThread(new ProductGridHideLoadingRunnable(this, loading, hide, container));
        }
    }
}
