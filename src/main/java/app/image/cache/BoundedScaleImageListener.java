/*
 * Load callback that, for round requests, crops and rounds the bitmap before passing it to
 * owner.deliverResult; only onBitmapLoaded(Bitmap) does anything, so failures deliver nothing.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class BoundedScaleImageListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final ImageFetcher.LoadTask owner;

    public BoundedScaleImageListener(ImageFetcher.LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(ImageInfo info, Animatable anim) {
        // no-op
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // Crop sizes are clamped: a requested width or height from 0 to 800 is used as given, and
        // anything negative or above 800 becomes 800, so 1200 gives 800. Non-round requests get
        // the loaded bitmap unchanged.
        Bitmap scaled = owner.params.isRound
                ? Utils.createRoundedBitmap(
                Utils.cropCenter(
                        bmp,
                        owner.params.width >= 0 && owner.params.width <= 800 ? owner.params.width : 800,
                        owner.params.height >= 0 && owner.params.height <= 800 ? owner.params.height : 800,
                        0.5f, 0.5f),
                owner.params.radius, true, true, true, true)
                : bmp;
        owner.deliverResult(scaled);
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Uri uri) {
        // no-op
    }

    @Override
    public void onBitmapFailed() {
        // no-op
    }
}
