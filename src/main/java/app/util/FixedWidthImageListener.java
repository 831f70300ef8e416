/*
 * Fresco controller listener that, once the final image is set, keeps the view's layout height and
 * sets its width from the image's aspect ratio. A positive maxWidth caps the width and shrinks the
 * height by the same ratio, so the aspect ratio still holds. Intermediate images and failures
 * leave the view untouched.
 */
package app.util;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

public final class FixedWidthImageListener extends BaseControllerListener<ImageInfo> {

    public final SimpleDraweeView view;
    public final int maxWidth;

    public FixedWidthImageListener(SimpleDraweeView view, int maxWidth) {
        this.view = view;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onIntermediateImageSet(final String id, final ImageInfo image) {
        // Do nothing
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Do nothing
    }

    @Override
    public void onFinalImageSet(final String id, final ImageInfo info, final Animatable animatable) {
        // The base listener runs first. A null info, a low-quality result or a non-positive image
        // height then leaves the view unchanged.
        super.onFinalImageSet(id, info, animatable);
        if (info == null) {
            return;
        }
        QualityInfo qualityInfo = info.getQualityInfo();

        if (qualityInfo.isOfGoodEnoughQuality()) {
            if(info.getHeight()<=0){
                return;
            }

            // width that keeps the image's aspect ratio at the current height
            int scaledWidth = (int)((float)view.getLayoutParams().height *1f/info.getHeight()*info.getWidth());
            // Example: at a layout height of 100, an 800x200 image gives a width of 400. With
            // maxWidth 200 that becomes width 200 and height 100*200/400 = 50. With maxWidth 0 the
            // width is simply 400.
            if ((maxWidth > 0) && (maxWidth < scaledWidth)) {
                view.getLayoutParams().width = maxWidth;
                view.getLayoutParams().height = (int)(view.getLayoutParams().height *((float)maxWidth/scaledWidth));
            }
            else {
                view.getLayoutParams().width = scaledWidth;
            }
            // A new layout pass is needed for the changed params to take effect.
            view.requestLayout();
        }
    }
}
