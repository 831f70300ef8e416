/*
 * Runnable that decodes the review fragment's image bytes into a bitmap bounded by screen width
 * and container height. It then rescales the bitmap to exactly the screen width, shows it in the
 * zoom view, and posts an ImagePositionTask on the UI thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.image.cache.ImageFetcher;

import com.valretia.zippie.views.MetricUtils;

public class ScreenBitmapRunnable
        implements Runnable {
    public ScreenBitmapRunnable(OwnStickerTemplateReviewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Decoding is skipped when there is no activity, when the activity is finishing, or when
        // the fragment is not added.
        if (this.owner.getActivity() != null) {
            if (!this.owner.getActivity().isFinishing()) {
                if (this.owner.isAdded()) {
                    Bitmap bm = ImageFetcher.decodeScaledBitmap(OwnStickerTemplateReviewFragment.getBitmapByteArray(this.owner), MetricUtils.getScreenWidth(), OwnStickerTemplateReviewFragment.getContainerHeight(this.owner));
                    if (bm == null) {
                        return;
                    }
                    // Both axes use the factor screenWidth / width, so the aspect ratio is kept: a
                    // 540x960 bitmap on a 1080-wide screen becomes 1080x1920.
                    bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * ((float) MetricUtils.getScreenWidth() / bm.getWidth())), (int) (bm.getHeight() * ((float) MetricUtils.getScreenWidth() / bm.getWidth())), false);
                    // The fragment is checked again because it may have been detached while
                    // decoding ran.
                    if (this.owner.isAdded()) {
                        if (bm == null)
                            return;
                        OwnStickerTemplateReviewFragment.getZoomImage(this.owner).setDrawable(new BitmapDrawable(this.owner.getResources(), bm));
                        this.owner.runOnUIThread(new ImagePositionTask(this, bm));
                    }
                }
            }
        }
    }

    public final OwnStickerTemplateReviewFragment owner;
}
