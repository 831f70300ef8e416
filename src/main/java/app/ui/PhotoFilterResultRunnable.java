/*
 * Handles a finished filter result: the viewer's center image shows the bitmap, the fragment's map
 * ties the selected photo's path to a cache key, and that key's cache entry is swapped. A null
 * bitmap leaves everything unchanged.
 */
package app.ui;

import android.graphics.Bitmap;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.cache.BitmapImageCache;

/**
 * Posts a filtered bitmap into the photo viewer and the bitmap cache.
 */
public class PhotoFilterResultRunnable implements Runnable{
	public final MessagePhotosPreviewFragmentV2.FilterTask task;
	public final Bitmap filteredBitmap;
	public final MessagePhotosPreviewFragmentV2 fragment;

	public PhotoFilterResultRunnable(
			MessagePhotosPreviewFragmentV2.FilterTask task,
			Bitmap resultBitmap,
			MessagePhotosPreviewFragmentV2 fragment) {
		this.task = task;
		this.filteredBitmap = resultBitmap;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// update UI , with the new images with filter
		if (filteredBitmap != null) {
			PhotoViewer.getInstance().centerImage
					.setImageBitmap(filteredBitmap);
			// The key is the selected image tag plus FILTER_PREFIX, so each tag has one filtered
			// entry. The path comes from the chosen photos at the current selection index.
			fragment.mMapCurrentFilterInCached
					.put(fragment.mCurrentChosenPhotos
							.get(fragment.mCurrentSelectImagePosition).path,
							fragment.mCurrentSelectImageTag
									+ fragment.FILTER_PREFIX);
			// replace the cached filtered bitmap
			BitmapImageCache.getInstance().removeBitmapByKey(
					fragment.mCurrentSelectImageTag
							+ fragment.FILTER_PREFIX);
			// The old entry is removed first, so the key then holds this bitmap.
			BitmapImageCache.getInstance().addBitmapToCache(
					fragment.mCurrentSelectImageTag
							+ fragment.FILTER_PREFIX, filteredBitmap);

		}
	}
}
