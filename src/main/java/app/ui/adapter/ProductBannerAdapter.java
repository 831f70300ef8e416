/*
 * Shows product banners in a RecyclerView, each scaled to the screen width less horizontal padding
 * and kept at its own aspect ratio. Binding starts a remote load with an ImageLoadCallback and
 * makes a loading view visible. showLoading hides that view by posting a HideLoadingRunnable to
 * the activity's UI thread. Each row's click area gets an ItemPositionClickListener built with the
 * position read at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.RippleLoadingView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class ProductBannerAdapter extends RecyclerView.Adapter<ProductBannerAdapter.ProductViewHolder> {
    public interface OnSelectListener {
        void onSelected(final int position);
    }

    public Context context;

    public List<ProductObject> products;
    /**
     * Horizontal padding in dp: it is subtracted on both sides of the banner width and also used
     * as the click area's bottom padding.
     */
    public int paddingDp;

    public OnSelectListener selectListener;

    public ProductBannerAdapter(Context context, List<ProductObject> products, int paddingDp) {
        this.context = context;
        this.products = products;
        this.paddingDp = paddingDp;
    }

    public static OnSelectListener getListener(ProductBannerAdapter adapter) {
        return adapter.selectListener;
    }

    /**
     * Returns null for a null list or a position outside it rather than throwing.
     */
    public Object getItem(int position) {
        if (products != null && position >= 0 && position < products.size())
            return products.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        if (products != null) return products.size();
        return 0;
    }

    public OnSelectListener getSelectListener() {
        return selectListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodi_out_credit_amount_item_new_adapter_lay,
                parent, false);

        return new ProductViewHolder(v);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Only swaps the list reference; nothing here tells RecyclerView that the data changed.
     */
    public void setProducts(final List<ProductObject> products) {
        this.products = products;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The holder's current adapter position is used for both the lookup and the click
        // listener, not the position argument.
        final int tempPosition = holder.getAdapterPosition();

        // The loop body runs once: a break on a null product skips the sizing but still attaches
        // the click listener, while a null list returns before the listener is set.
        do {
            if (this.products == null)
                return;

            ProductObject product = this.products.get(tempPosition);
            if (product == null)
                break;

            // With 16 dp padding at 3x density (48 px per side), a 1080 px screen gives 1080 - 96
            // = 984 px.
            holder.image.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() - MetricUtils.dpToPx(paddingDp) * 2;
            holder.clickArea.setPadding(0, 0, 0, MetricUtils.dpToPx(paddingDp));
            // Only banners with positive dimensions get a height, an image load and the loading
            // indicator; others get the layout's heights back, with no image. For example, a
            // 720x300 banner at 984 px wide gets 984 / 720 * 300 = 410 px.
            if (product.getBannerWidth() > 0 && product.getBannerHeight() > 0) {
                // Keep the banner's aspect ratio at the given width
                holder.image.getLayoutParams().height = (int) ((float) holder.image.getLayoutParams().width
                        / product.getBannerWidth() * product.getBannerHeight());

                Utils.loadRemoteImageWithListener(context, true, false, false, 0.0F, 0, product.getBannerUrl(),
                holder.image.getLayoutParams().width,  holder.image.getLayoutParams().height, holder.image,"",ScalingUtils.ScaleType.CENTER_CROP,false,0.0F,
                0, new ImageLoadCallback(this, holder));


                // The background is sized to match the image exactly.
                holder.background.getLayoutParams().width = holder.image.getLayoutParams().width;
                holder.background.getLayoutParams().height = holder.image.getLayoutParams().height;
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.startLayoutAnimation();


            } else {
                // Clearing the controller drops any image left from an earlier bind of this reused
                // holder, and the heights saved at inflation undo any earlier banner sizing.
                holder.image.setController(null);
                holder.image.getLayoutParams().height = holder.imageHeight;
                holder.background.getLayoutParams().height = holder.backgroundHeight;
                holder.loadingView.setVisibility(View.GONE);
            }
        } while (false);

        holder.clickArea.setOnClickListener(new ItemPositionClickListener(this, tempPosition));
    }

    /**
     * Only a BaseActivityWithApplication context can hide the loading view; with any other
     * context, or none, nothing happens.
     */
    public void showLoading(RippleLoadingView loadingView, View background, boolean visible) {
        if (context != null && context instanceof BaseActivityWithApplication) {
            ((BaseActivityWithApplication) context).runOnUIThread(new HideLoadingRunnable(this, loadingView));
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public PixelatedSimpleDraweeView image;
        public View background;
        public RippleLoadingView loadingView;
        private final int imageHeight;
        private final int backgroundHeight;

        public ProductViewHolder(View itemView) {
            super(itemView);

            clickArea = itemView.findViewById(R.id.vodi_out_purchase_img_item_id);
            image = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.vodi_out_purchase_img_lay_id);
            background = itemView.findViewById(R.id.vodi_out_purchase_bg_lay_id);
            background.setEnabled(false);
            // These heights are captured before any bind changes them, so rows without banner
            // dimensions can return to the layout's own heights.
            imageHeight = image.getLayoutParams().height;
            backgroundHeight = background.getLayoutParams().height;

            loadingView = (RippleLoadingView) itemView.findViewById(R.id.vodi_out_loading_view_lay_id);
            // The loading view starts hidden and without text; binding a banner with positive
            // dimensions shows it.
            loadingView.setVisibility(View.GONE);
            loadingView.setShowText(false);
        }
    }
}
