/*
 * After an image finishes loading, passes its width and height to the zoomable drawee's update
 * method. The photo page view given to the constructor is stored but not used.
 */
package app.ui;

import android.graphics.drawable.Animatable;

import com.valretia.zippie.views.ZoomableDraweeView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class ResizeImageListener extends BaseControllerListener<ImageInfo> {

    public final PhotoDetailFragment.PhotoPageView zoomablePhoto;
    public final ZoomableDraweeView drawee;

    public ResizeImageListener(PhotoDetailFragment.PhotoPageView zoomablePhotoView, ZoomableDraweeView zoomableDrawee) {
        zoomablePhoto = zoomablePhotoView;
        drawee = zoomableDrawee;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // The image info can be null. In that case the drawee is not updated.
        if (imageInfo == null) {
            return;
        }
        drawee.update(imageInfo.getWidth(), imageInfo.getHeight());
    }

}
