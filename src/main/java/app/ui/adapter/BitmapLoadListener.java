/*
 * Reports the outcome of a product image load back to the product grid adapter through its
 * runLoadingOnUiOf helper, passing this holder's loading view and container so that row can be
 * updated.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class BitmapLoadListener implements PixelatedSimpleDraweeView.BitmapControllerListener {
    public final ProductGridAdapter owner;
    public final ProductGridAdapter.ProductViewHolder holder;

    public BitmapLoadListener(ProductGridAdapter owner, ProductGridAdapter.ProductViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onBitmapFailed() {
        // A failed load passes false; every success variant below passes true with the same two
        // views.
        ProductGridAdapter.runLoadingOnUiOf(owner, holder.loadingView, holder.container, false);
    }

    @Override
    public void onBitmapLoaded(ImageInfo aMap, Animatable object) {
        ProductGridAdapter.runLoadingOnUiOf(owner, holder.loadingView, holder.container, true);
    }

    @Override
    public void onBitmapLoaded(Bitmap aMap) {
        ProductGridAdapter.runLoadingOnUiOf(owner, holder.loadingView, holder.container, true);
    }

    @Override
    public void onBitmapLoaded(Bitmap aMap, Uri uri) {
        ProductGridAdapter.runLoadingOnUiOf(owner, holder.loadingView, holder.container, true);
    }
}
