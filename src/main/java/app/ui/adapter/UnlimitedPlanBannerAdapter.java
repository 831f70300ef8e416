/*
 * Shows purchasable products as full-width banner images in a RecyclerView and marks the one the
 * hosting product activity has selected. Each bind compares the activity's selected product code
 * with the row's product, sizes the banner from the device width minus padding on both sides,
 * keeps the banner's aspect ratio, and starts a loading animation while the image loads. Clicks on
 * a row are passed to a click listener built with the row position. Loading views are hidden by
 * posting a task to the activity's UI thread.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.RippleLoadingView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class UnlimitedPlanBannerAdapter extends RecyclerView.Adapter<UnlimitedPlanBannerAdapter.ProductViewHolder> {
    public List<ProductObject> products;
    public SubProductType subProductType;
    public Context context;
    public int paddingDp;
    public boolean enabled;
    public ProductSelectListener listener;

    /**
     * Without the enable flag the adapter is enabled; a null or empty type code leaves the
     * sub-product type null.
     */
    public UnlimitedPlanBannerAdapter(List<ProductObject> products, String subProductTypeCode, Context context, int paddingDp) {
        this.subProductType = null;
        this.enabled = true;
        this.products = products;
        if (!TextUtils.isEmpty(subProductTypeCode)) {
            this.subProductType = SubProductType.fromTypeCode(subProductTypeCode);
        }
        this.context = context;
        this.enabled = true;
        this.paddingDp = paddingDp;
    }

    public UnlimitedPlanBannerAdapter(List<ProductObject> products, String subProductTypeCode, Context context, boolean enable, int paddingDp) {
        this.subProductType = null;
        this.enabled = true;
        this.products = products;
        if (!TextUtils.isEmpty(subProductTypeCode)) {
            this.subProductType = SubProductType.fromTypeCode(subProductTypeCode);
        }
        this.context = context;
        this.enabled = enable;
        this.paddingDp = paddingDp;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodi_out_credit_amount_item_new_adapter_lay, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Returns null for a null list or any position outside it.
     */
    public Object getItem(int position) {
        if (products == null || position < 0 || position >= products.size()) {
            return null;
        }
        return products.get(position);
    }

    @Override
    public int getItemCount() {
        if (products != null) {
            return products.size();
        }
        return 0;
    }

    public ProductSelectListener getListener() {
        return listener;
    }

    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying the adapter.
     */
    public void setProducts(List<ProductObject> products) {
        this.products = products;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        // Binding does nothing for an empty list or a stale adapter position.
        if (products != null && products.size() > 0 && pos >= 0 && pos < products.size()) {
            // A row is marked selected only when the context is the product activity, that
            // activity has a selected product with a non-empty code, and the codes are equal;
            // otherwise it is shown unselected with its background disabled.
            if (context instanceof VodiOutProductActivity && ((VodiOutProductActivity) context).getSelectProductObject() != null) {
                if (!TextUtils.isEmpty(((VodiOutProductActivity) context).getSelectProductObject().getProductCode()) && ((VodiOutProductActivity) context).getSelectProductObject().getProductCode().equals(products.get(pos).getProductCode())) {
                    holder.imageItemView.setSelected(true);
                    holder.backgroundView.setEnabled(true);
                } else {
                    holder.imageItemView.setSelected(false);
                    holder.backgroundView.setEnabled(false);
                }
            } else {
                holder.imageItemView.setSelected(false);
                holder.backgroundView.setEnabled(false);
            }
            ProductObject product = products.get(pos);
            if (product != null) {
                // Banner width is the device width minus the padding on both sides, converted from
                // dp.
                holder.bannerView.getLayoutParams().width = (SaveData.getInstance().getDeviceWidth() - (MetricUtils.dpToPx(paddingDp) * 2));
                holder.imageItemView.setPadding(0, 0, 0, MetricUtils.dpToPx(paddingDp));
                // Height keeps the banner's own aspect ratio: with a 1000-pixel width and a
                // 500x250 banner, 1000/500*250 = 500, truncated to int. Banners without positive
                // dimensions keep their layout height and are not loaded.
                if (product.getBannerWidth() > 0 && product.getBannerHeight() > 0) {
                    holder.bannerView.getLayoutParams().height = (int) ((((float) holder.bannerView.getLayoutParams().width) / ((float) product.getBannerWidth())) * ((float) product.getBannerHeight()));
                    // The image is requested at the computed size, center-cropped, with a listener
                    // that receives this adapter and the holder.
                    Utils.loadRemoteImageWithListener(context, true, false, false, 0.0F, 0, product.getBannerUrl(), holder.bannerView.getLayoutParams().width, holder.bannerView.getLayoutParams().height, holder.bannerView, "", ScalingUtils.ScaleType.CENTER_CROP, false, 0.0F, 0, new ProductBannerLoadListener(this, holder));
                    holder.backgroundView.getLayoutParams().width = holder.bannerView.getLayoutParams().width;
                    holder.backgroundView.getLayoutParams().height = holder.bannerView.getLayoutParams().height;
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.startLayoutAnimation();
                }
            }
            holder.imageItemView.setOnClickListener(new ProductBannerClickListener(this, pos));
        }
    }

    /**
     * Only an activity of the base activity type can run the task; for any other context nothing
     * happens.
     */
    public void updateLoadingView(final RippleLoadingView loadingView, final View backgroundView, final boolean isVisible) {
        if (context != null && context instanceof BaseActivityWithApplication) {
            ((BaseActivityWithApplication) context).runOnUIThread(new RippleLoadingHideTask(this, loadingView));
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView bannerView;
        public RippleLoadingView loadingView;
        public View backgroundView;
        public View imageItemView;

        /**
         * Every new row starts with its background disabled and the loading view hidden without
         * text; bind turns the loading view on when a banner is requested.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            imageItemView = itemView.findViewById(R.id.vodi_out_purchase_img_item_id);
            bannerView = itemView.findViewById(R.id.vodi_out_purchase_img_lay_id);
            backgroundView = itemView.findViewById(R.id.vodi_out_purchase_bg_lay_id);
            backgroundView.setEnabled(false);
            loadingView = itemView.findViewById(R.id.vodi_out_loading_view_lay_id);
            loadingView.setVisibility(View.GONE);
            loadingView.setShowText(false);
        }
    }

    public interface ProductSelectListener {
        void onItemSelected(int position);
    }
}
