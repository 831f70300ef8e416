/*
 * Runs after the camera preview is laid out and copies its measured width and height into the
 * fragment's image parameters. It sets both cover sides to the single cover size, and then
 * unregisters itself so this happens only once.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class PreviewSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OwnStickerCameraFragment controller;

    public PreviewSizeLayoutListener(OwnStickerCameraFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // Save preview size
        OwnStickerCameraFragment.getImageParameter(this.controller).setPreviewWidth(
                OwnStickerCameraFragment.getCameraPreview(this.controller).getWidth());
        OwnStickerCameraFragment.getImageParameter(this.controller).setPreviewHeight(
                OwnStickerCameraFragment.getCameraPreview(this.controller).getHeight());

        // The cover is square: width and height both come from getCoverSize, so a cover size of
        // 300 gives a 300 by 300 cover.
        OwnStickerCameraFragment.getImageParameter(this.controller).setCoverWidth(
                OwnStickerCameraFragment.getImageParameter(this.controller).getCoverSize());
        OwnStickerCameraFragment.getImageParameter(this.controller).setCoverHeight(
                OwnStickerCameraFragment.getImageParameter(this.controller).getCoverSize());

        // Remove listener
        OwnStickerCameraFragment.getCameraPreview(this.controller).getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
    }
}
