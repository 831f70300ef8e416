/*
 * Runs after the card camera preview is laid out. It copies the preview's width and height into
 * the fragment's image parameter and sets both cover width and cover height to the parameter's
 * cover size. It then unregisters itself.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CardCameraFragment owner;

    public PreviewLayoutListener(CardCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        CardCameraFragment.getImageParameter(owner).setPreviewWidth(CardCameraFragment.getPreview(owner).getWidth());
        CardCameraFragment.getImageParameter(owner).setPreviewHeight(CardCameraFragment.getPreview(owner).getHeight());
        CardCameraFragment.getImageParameter(owner).setCoverWidth(CardCameraFragment.getImageParameter(owner).getCoverSize());
        CardCameraFragment.getImageParameter(owner).setCoverHeight(CardCameraFragment.getImageParameter(owner).getCoverSize());
        // Unregistering after the copies means only the first layout pass sets these values; later
        // passes do not overwrite them.
        CardCameraFragment.getPreview(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
