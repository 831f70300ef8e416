/*
 * Connects one banner row's image load to its owning adapter. A failure calls showLoading with
 * false, and each of the three success callbacks calls it with true, always passing this holder's
 * loading view and click area.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageLoadCallback implements PixelatedSimpleDraweeView.BitmapControllerListener {
    private final ProductBannerAdapter owner;
    /**
     * The holder's views are read when each callback fires, not when the callback is created.
     */
    private final ProductBannerAdapter.ProductViewHolder holder;

    public ImageLoadCallback(ProductBannerAdapter owner, ProductBannerAdapter.ProductViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onBitmapFailed() {
        owner.showLoading(holder.loadingView, holder.clickArea, false);
    }

    @Override
    public void onBitmapLoaded(ImageInfo imageInfo, Animatable animatable) {
        owner.showLoading(holder.loadingView, holder.clickArea, true);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.showLoading(holder.loadingView, holder.clickArea, true);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri uri) {
        owner.showLoading(holder.loadingView, holder.clickArea, true);
    }
}
