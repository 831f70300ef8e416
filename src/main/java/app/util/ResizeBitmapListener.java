/*
 * Handles the pixelated drawee's bitmap callbacks. It shrinks bitmaps that exceed maxWidth or
 * maxHeight through BitmapUtil.resizeBitmap, sizes the view's layout params to the bitmap's pixel
 * size and shows it. Both Bitmap overloads do the same work, and the URI is ignored. The ImageInfo
 * callback only requests a layout pass, and failures do nothing.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public final class ResizeBitmapListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final int maxWidth;
    public final int maxHeight;
    public final SimpleDraweeView view;

    /**
     * The constructor takes height before width, while the fields are declared width first.
     */
    public ResizeBitmapListener(SimpleDraweeView view, int maxHeight, int maxWidth) {
        this.view = view;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onBitmapLoaded(final ImageInfo info, final Animatable animatable) {
        // Requests a layout pass only. The sizing itself happens in the Bitmap callbacks.
        view.requestLayout();
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        if (b == null) {
            return;
        }

        // Resizing happens when either side exceeds its limit. Example: a 1000x500 bitmap with
        // limits 800x800 is resized because its width is over. The final size is whatever
        // BitmapUtil returns.
        if ((b.getHeight() > maxHeight) || (b.getWidth() > maxWidth)) {
            b = BitmapUtil.resizeBitmap(b, maxWidth, maxHeight);
        }
        // A null result from resizing leaves the view unchanged.
        if (b != null) {
            view.getLayoutParams().height = b.getHeight();
            view.getLayoutParams().width = b.getWidth();
            view.setImageBitmap(b);
        }
    }
    @Override
    public void onBitmapLoaded(Bitmap b, Uri uri) {
        if (b == null) {
            return;
        }

        // Same rule as the overload above.
        if ((b.getHeight() > maxHeight) || (b.getWidth() > maxWidth)) {
            b = BitmapUtil.resizeBitmap(b, maxWidth, maxHeight);
        }
        if (b != null) {
            view.getLayoutParams().height = b.getHeight();
            view.getLayoutParams().width = b.getWidth();
            view.setImageBitmap(b);
        }
    }

    @Override
    public void onBitmapFailed() {
        // Do nothing
    }
}
