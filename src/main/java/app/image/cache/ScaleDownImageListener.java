/*
 * Load callback that, for round requests, crops the bitmap to a fixed 800x800 and rounds it with
 * the task's radius before owner.deliverResult; the other callbacks are empty.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ScaleDownImageListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final ImageFetcher.LoadTask owner;

    public ScaleDownImageListener(ImageFetcher.LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(ImageInfo info, Animatable anim) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // Unlike the bounded variant, this ignores the requested width and height; non-round
        // requests pass the bitmap through unchanged.
        Bitmap scaled = owner.params.isRound
                ? Utils.createRoundedBitmap(Utils.cropCenter(bmp, 800, 800, 0.5f, 0.5f), owner.params.radius, true, true, true, true)
                : bmp;
        owner.deliverResult(scaled);
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Uri uri) {
    }

    @Override
    public void onBitmapFailed() {
    }
}
