/*
 * Runnable that builds a small thumbnail for one image path and hands it to the fragment's filter
 * adapter. It reuses a bitmap cached under the path plus the fragment's FILTER_SMAILL_PREFIX when
 * one exists, otherwise decodes the file scaled to 150 by 150, then stores the result back under
 * that same key.
 */
package app.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.views.cache.BitmapImageCache;

import app.image.cache.ImageFetcher;

public class FilterThumbnailLoader implements Runnable {
    public final String imagePath;
    public final MessagePhotosPreviewFragmentV2 fragment;

    public FilterThumbnailLoader(MessagePhotosPreviewFragmentV2 messagePhotosPreviewFragmentV2, String path) {
        fragment = messagePhotosPreviewFragmentV2;
        imagePath = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // A null or empty path leaves bitmap null, so neither the adapter nor the cache is
        // touched.
        if (!TextUtils.isEmpty(imagePath)) {
            if (BitmapImageCache.getInstance().getBitmapFromCache(imagePath + fragment.FILTER_SMAILL_PREFIX) != null) {
                bitmap = BitmapImageCache.getInstance().getBitmapFromCache(imagePath + fragment.FILTER_SMAILL_PREFIX);
            } else {
                bitmap = ImageFetcher.decodeScaledBitmap(imagePath, 150, 150);
            }
        }
        if (bitmap != null) {
            fragment.mFilterHorizontalImageAdapter.updateBitmapFilter(imagePath, bitmap);
            BitmapImageCache.getInstance().addBitmapToCache(imagePath + fragment.FILTER_SMAILL_PREFIX, bitmap);
        }
    }
}
