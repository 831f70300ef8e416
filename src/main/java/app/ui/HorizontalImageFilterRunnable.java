/*
 * Runnable that hands an image filter name to the photo fragment of its owning click listener,
 * skipping null or empty names.
 */
package app.ui;

import android.text.TextUtils;

public class HorizontalImageFilterRunnable implements Runnable {
    public final PhotoPreviewItemClickListener owner;
    public final String imageFilter;

    public HorizontalImageFilterRunnable(PhotoPreviewItemClickListener owner, String imageFilter) {
        this.owner = owner;
        this.imageFilter = imageFilter;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(imageFilter)) {
            owner.photoFragment.updateHorizontalImageFilter(imageFilter);
        }
    }
}
