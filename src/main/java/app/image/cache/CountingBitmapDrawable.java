package app.image.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that counts display and cache references and recycles its
 * bitmap once both are released.
 */
public class CountingBitmapDrawable extends BitmapDrawable {
    public static final String TAG = "CountingBitmapDrawable";

    public int displayCount = 0;
    public int cacheCount = 0;
    public boolean recyclePending;


    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Increments or decrements display reference count.
     */
    public void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
            } else {
                displayCount--;
            }
        }
        // The check runs after the counter update, so recycling sees the new count.
        recycleIfUnused();
    }

    /**
     * Increments or decrements cache reference count.
     */
    public void setCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheCount++;
                // Only caching sets recyclePending, so a drawable that was only ever displayed is
                // never recycled here.
                recyclePending = true;  // allow recycling when all refs gone
            } else {
                cacheCount--;
            }
        }
        recycleIfUnused();
    }

    /**
     * Recycles bitmap if no display/cache refs remain and it has been cached at least once.
     */
    private synchronized void recycleIfUnused() {
        // Counts below zero still count as unused. Recycling happens at most once, since a
        // recycled bitmap fails hasValidBitmap.
        if (displayCount <= 0 && cacheCount <= 0 && recyclePending && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
