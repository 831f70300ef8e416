/*
 * Applies a filter by name to the photo fragment reached through the click listener, and does
 * nothing for a null or empty name.
 */
package app.ui;

import android.text.TextUtils;

public class ImageFilterRunnable implements Runnable {
    public final String filter;
    public final PhotoPreviewItemClickListener listener;

    public ImageFilterRunnable(PhotoPreviewItemClickListener photoPreviewItemClickListener, String str) {
        this.listener = photoPreviewItemClickListener;
        this.filter = str;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.filter)) {
            this.listener.photoFragment.updateHorizontalImageFilter(this.filter);
        }
    }
}
