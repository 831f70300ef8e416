/*
 * Load callback that rounds each loaded bitmap with the task's radius and hands the result to
 * owner.deliverResult; the other callbacks are empty.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageFilterListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final ImageFetcher.LoadTask owner;

    public ImageFilterListener(ImageFetcher.LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(ImageInfo info, Animatable anim) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // Clears the current thread's interrupted flag before rounding; the returned status is
        // discarded.
        Thread.interrupted();
        // Rounding applies whatever params.isRound is set to, with the flags true, true, false,
        // false.
        Bitmap rounded = Utils.createRoundedBitmap(bmp, owner.params.radius, true, true, false, false);
        owner.deliverResult(rounded);
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Uri uri) {
    }

    @Override
    public void onBitmapFailed() {
    }
}
