/*
 * Ends the loading state of one banner row when its image load finishes. Each of the three success
 * callbacks calls the adapter's updateLoadingView with true and the failure callback calls it with
 * false, always passing the holder's loading view and image view. Which bitmap, image info or URI
 * arrived is not used. The holder's views are read when a callback fires, so they are whatever
 * that holder shows at that moment.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ProductBannerLoadListener implements PixelatedSimpleDraweeView.BitmapControllerListener {
    private final UnlimitedPlanBannerAdapter.ProductViewHolder holder;
    private final UnlimitedPlanBannerAdapter adapter;

    public ProductBannerLoadListener(UnlimitedPlanBannerAdapter adapter, UnlimitedPlanBannerAdapter.ProductViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onBitmapFailed() {
        adapter.updateLoadingView(this.holder.loadingView, this.holder.imageItemView, false);
    }

    @Override
    public void onBitmapLoaded(ImageInfo imageInfo, Animatable animatable) {
        adapter.updateLoadingView(this.holder.loadingView, this.holder.imageItemView, true);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        adapter.updateLoadingView(this.holder.loadingView, this.holder.imageItemView, true);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri uri) {
        adapter.updateLoadingView(this.holder.loadingView, this.holder.imageItemView, true);
    }
}
