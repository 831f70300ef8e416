/*
 * Resizes a Fresco drawee view once its final image is set, so that the view keeps its current
 * layout width and gets a height matching the image's aspect ratio. Intermediate images and
 * failures are ignored, and the view is left alone for low-quality results or a non-positive image
 * height.
 */
package app.util;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

public final class AspectHeightImageListener extends BaseControllerListener<ImageInfo> {

    public final SimpleDraweeView view;

    public AspectHeightImageListener(SimpleDraweeView view) {
        this.view = view;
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
        // The base listener runs first, and a null info leaves the view unchanged.
        super.onFinalImageSet(id, info, animatable);
        if (info == null) {
            return;
        }
        QualityInfo qualityInfo = info.getQualityInfo();

        if (qualityInfo.isOfGoodEnoughQuality()) {
            // Example: at a layout width of 300, a 600x400 image gives a height of 300/600*400 =
            // 200.
            if(info.getHeight()<=0){
                return;
            }

            // height that keeps the image's aspect ratio at the current width
            view.getLayoutParams().height = (int)((float)view.getLayoutParams().width *1f/info.getWidth()*info.getHeight());
            // Changing the layout params alone does not resize the view, so a new layout pass is
            // requested.
            view.requestLayout();
        }
    }
}
