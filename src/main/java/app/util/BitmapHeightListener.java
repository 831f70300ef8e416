/*
 * Sets a drawee view's height from the loaded image's aspect ratio plus a fixed offset, and
 * ignores the other bitmap callbacks.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public final class BitmapHeightListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final int heightOffset;
    public final SimpleDraweeView view;

    public BitmapHeightListener(SimpleDraweeView view, int heightOffset) {
        this.view = view;
        this.heightOffset = heightOffset;
    }

    @Override
    public void onBitmapLoaded(final ImageInfo imageInfo, final Animatable animatable) {
        int visibleWidth = view.getLayoutParams().width;
        int visibleHeight = (int) (visibleWidth * 1.0f / imageInfo.getWidth() * imageInfo.getHeight());
        view.getLayoutParams().height = visibleHeight + heightOffset;
        view.requestLayout();
    }

    @Override
    public void onBitmapFailed() {
        // ignore
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap){
        // ignore
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Uri uri){
        // ignore
    }
}
