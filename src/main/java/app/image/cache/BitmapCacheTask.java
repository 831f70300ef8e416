/*
 * Caches a decoded result before it is delivered. Animated drawables skip the cache. A static
 * bitmap is replaced by one already cached under the entry's key, and null stays null. The chosen
 * drawable is then posted as a DrawableCallbackTask to the loader's image load queue.
 */
package app.image.cache;

import android.graphics.drawable.BitmapDrawable;

import com.valretia.zippie.views.AnimatedDrawable;
import com.valretia.zippie.views.AnimatedFileDrawable;

/**
 * Stores a decoded static bitmap in the memory cache, reusing an already cached one
 * if present, and then posts the result to the image load queue.
 */
public class BitmapCacheTask implements Runnable {
    public final ImageLoader.DecodeTask listener;
    public final BitmapDrawable bitmap;

    public BitmapCacheTask(ImageLoader.DecodeTask listener, BitmapDrawable bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        BitmapDrawable bitmapDrawable;
        if (this.bitmap instanceof AnimatedDrawable) {
            bitmapDrawable = this.bitmap;
        } else if (this.bitmap instanceof AnimatedFileDrawable) {
            bitmapDrawable = this.bitmap;
        } else if (this.bitmap != null) {
            ImageLoader.DecodeTask decodeTask = this.listener;
            // If a bitmap is already cached for this key, that one is delivered and this bitmap's
            // pixels are recycled, so only one copy stays in memory; example: two decodes of one
            // key leave one cached bitmap.
            BitmapDrawable imageBitmap = decodeTask.imageLoader.cacheManager.getBitmapFromMemCache(decodeTask.entry.key);
            if (imageBitmap == null) {
                this.listener.imageLoader.cacheManager.addBitmapToCache(this.listener.entry.key, this.bitmap);
                imageBitmap = this.bitmap;
            } else {
                this.bitmap.getBitmap().recycle();
            }
            bitmapDrawable = imageBitmap;
        } else {
            bitmapDrawable = null;
        }
        // Delivery is posted to the image load queue, not made here.
        ImageLoader.getImageLoadQueue(this.listener.imageLoader).postRunnable(new DrawableCallbackTask(this, bitmapDrawable));
    }

}
