/*
 * Shows a filtered bitmap in the shared PhotoViewer and caches it for the photo being edited. It
 * records the cache key under the current photo's path in the owner's filter map, then stores the
 * bitmap under that key in BitmapImageCache. A null bitmap does nothing. Because it sets a view's
 * image, it has to run on the UI thread.
 */
package app.ui;

import android.graphics.Bitmap;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.cache.BitmapImageCache;

public class PhotoPreviewRunnable implements Runnable {
    public final Bitmap bitmap;
    public final MessagePhotosPreviewFragmentV2.FilterRunnable fragment;

    public PhotoPreviewRunnable(MessagePhotosPreviewFragmentV2.FilterRunnable fragment, final Bitmap bitmap) {
        this.fragment = fragment;

        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            PhotoViewer.getInstance().centerImage.setImageBitmap(this.bitmap);

            // The key is the current image tag followed by FILTER_PREFIX. It is filed under the
            // path of the photo at mCurrentSelectImagePosition.
            fragment.owner.mMapCurrentFilterInCached.put(fragment.owner.mCurrentChosenPhotos.get(fragment.owner.mCurrentSelectImagePosition).path, fragment.owner.mCurrentSelectImageTag + fragment.owner.FILTER_PREFIX);
            // The old entry is removed before the add, so the new bitmap replaces any earlier
            // filtered one under the same key.
            BitmapImageCache.getInstance().removeBitmapByKey(fragment.owner.mCurrentSelectImageTag + fragment.owner.FILTER_PREFIX);
            BitmapImageCache.getInstance().addBitmapToCache(fragment.owner.mCurrentSelectImageTag + fragment.owner.FILTER_PREFIX, this.bitmap);

        }
    }
}
