package app.util;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

/**
 * Sets a drawee view's height to match the final image's aspect ratio once it has loaded.
 */
public final class DraweeAspectRatioAdjuster extends BaseControllerListener<ImageInfo> {

    public final SimpleDraweeView view;

    public DraweeAspectRatioAdjuster(SimpleDraweeView view) {
        super();
        this.view = view;
    }

    @Override
    public void onFinalImageSet(final String id, final ImageInfo imageInfo, final Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (imageInfo == null)
            return;

        QualityInfo qualityInfo = imageInfo.getQualityInfo();
        if (qualityInfo.isOfGoodEnoughQuality() && imageInfo.getHeight() > 0) {
            view.getLayoutParams().height = (int) (view.getLayoutParams().width * 1.0f / imageInfo.getWidth() * imageInfo.getHeight());
            view.requestLayout();
        }
    }

    @Override
    public void onFailure(final String id, final Throwable throwable) {
        // ignore
    }

    @Override
    public void onIntermediateImageSet(final String id, final ImageInfo imageInfo) {
        // ignore
    }

}
