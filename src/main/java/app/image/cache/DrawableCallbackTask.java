/*
 * Final step of BitmapCacheTask, run on the image load queue: it hands the drawable chosen there,
 * which may be null, to the decode task's entry via deliver.
 */
package app.image.cache;

import android.graphics.drawable.BitmapDrawable;

public class DrawableCallbackTask implements Runnable {
    public final BitmapCacheTask listener;
    public final BitmapDrawable drawable;

    public DrawableCallbackTask(BitmapCacheTask listener, BitmapDrawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        listener.listener.entry.deliver(this.drawable);
    }
}
