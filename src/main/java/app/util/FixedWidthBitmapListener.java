/*
 * Handles the pixelated drawee's bitmap callbacks. It keeps the view's layout height and sets its
 * width to match the image's aspect ratio. When a positive maxWidth is exceeded, the width is
 * capped at maxWidth and the height is shrunk by the same factor. Only the ImageInfo callback
 * acts. The Bitmap overloads and failures change nothing.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

public final class FixedWidthBitmapListener implements PixelatedSimpleDraweeView.BitmapControllerListener {

    public final SimpleDraweeView view;
    public final int maxWidth;

    public FixedWidthBitmapListener(SimpleDraweeView view, int maxWidth) {
        this.view = view;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onBitmapLoaded(final ImageInfo info, final Animatable animatable) {
        if (info == null) {
            return;
        }

        QualityInfo qualityInfo = info.getQualityInfo();
        // Low-quality results are skipped, and so is a non-positive image height, since the height
        // is the divisor below.
        if (qualityInfo.isOfGoodEnoughQuality()) {
            if(info.getHeight()<=0){
                return;
            }

            // width that keeps the image's aspect ratio at the current height
            int scaledWidth = (int)((float)view.getLayoutParams().height *1f/info.getHeight()*info.getWidth());
            // Example: at a layout height of 200, a 400x200 image gives a width of 400. With
            // maxWidth 300 the width becomes 300 and the height 200*300/400 = 150. A maxWidth of
            // zero or less turns the cap off.
            if ((maxWidth > 0) && (maxWidth < scaledWidth)) {
                view.getLayoutParams().width = maxWidth;
                view.getLayoutParams().height = (int)(view.getLayoutParams().height *((float)maxWidth/scaledWidth));
            }
            else {
                view.getLayoutParams().width = scaledWidth;
            }
            // Applies the changed layout params to the view.
            view.requestLayout();
        }
    }


    @Override
    public void onBitmapLoaded(Bitmap b) {
    }

    @Override
    public void onBitmapLoaded(Bitmap b, Uri uri) {
    }

    @Override
    public void onBitmapFailed() {
        // Do nothing
    }
}
