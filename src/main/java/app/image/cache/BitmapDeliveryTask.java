/*
 * Runnable that hands a finished bitmap to the owning load task's listener when it runs.
 */
package app.image.cache;

import android.graphics.Bitmap;

/**
 * Delivers a processed bitmap to the load task's callback.
 */
public class BitmapDeliveryTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageFetcher.LoadTask owner;

    public BitmapDeliveryTask(ImageFetcher.LoadTask task, Bitmap bitmap) {
        this.owner = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Nothing happens when no listener is set or the bitmap is null.
        if (owner.params.listener != null && bitmap != null) {
            owner.params.listener.onBitmapLoaded(bitmap);
        }
    }
}
