package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

/**
 * The image cache's memory level, sized in bytes. A counting drawable is told when it leaves the
 * cache, so its bitmap is recycled once nothing shows it; another bitmap that leaves is kept for
 * reuse by later decodes (inBitmap).
 */
public class BitmapMemoryCache extends SizedLruCache {

    public final ImageCache imageCache;

    public BitmapMemoryCache(ImageCache imageCache, int maxBytes) {
        super(maxBytes);
        this.imageCache = imageCache;
    }

    @Override
    public void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        if (oldValue instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) oldValue).setCached(false);
        } else if (imageCache.mReusableBitmaps != null && oldValue.getBitmap() != null) {
            imageCache.mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
        }
    }

    /**
     * The bitmap's size in bytes, at least 1.
     */
    @Override
    public int sizeOf(String key, BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        return bitmap == null ? 1 : Math.max(1, bitmap.getAllocationByteCount());
    }
}
