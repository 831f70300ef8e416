/*
 * Forwards image-load results from a pixelated drawee view to the app-wide NotificationCenter. It
 * posts IMAGE_LOAD_RESULT with 1 when a load completes with image info and 2 on failure.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageLoadListener implements PixelatedSimpleDraweeView.BitmapControllerListener {
    public final SlidePageFragment owner;

    public ImageLoadListener(SlidePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(ImageInfo imageInfo, Animatable animatable) {
        NotificationCenter.getInstance().postNotification(
                NotificationCenter.IMAGE_LOAD_RESULT, new Object[]{1});
    }

    /**
     * The bitmap-only callbacks post nothing, so IMAGE_LOAD_RESULT observers hear nothing for
     * these loads.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }

    @Override
    public void onBitmapFailed() {
        NotificationCenter.getInstance().postNotification(
                NotificationCenter.IMAGE_LOAD_RESULT, new Object[]{2});
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri uri) {

    }
}
