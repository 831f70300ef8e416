/*
 * Reacts to image-load events from a uCrop TransformImageView for an ImageCropFragment. A
 * successful load fades the crop view in, and a failed load finishes the hosting activity.
 */
package app.ui;

import android.support.annotation.NonNull;
import android.view.animation.AccelerateInterpolator;

import com.yalantis.ucrop.view.TransformImageView;

public class CropLoadListener implements TransformImageView.TransformImageListener {
    public final ImageCropFragment fragment;

    public CropLoadListener(ImageCropFragment imageCropFragment) {
        fragment=imageCropFragment;
    }
    @Override
    public void onRotate(float v) {

    }

    @Override
    public void onScale(float v) {

    }

    @Override
    public void onLoadComplete() {
        // Fades alpha up to fully opaque over 300 ms, so the crop view is expected to stay
        // transparent until the image has loaded.
        ImageCropFragment.getCropView(fragment).animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {
        fragment.getActivity().finish();
    }
}
