/*
 * Serves a GIF or WebP request for one image receiver. It first tries to attach the receiver to an
 * entry the owner already tracks by url, key or tag. Only when none applies does it build a new
 * cache entry. If the target file already exists with content, the entry is registered by key and
 * decoded on the cache-out queue. Otherwise it is registered by url, given a temp file in the
 * image cache dir and queued for download.
 */
package app.image.cache;

import app.util.FileUtils;
import app.util.StorageUtils;
import app.image.cache.ImageLoader.CacheEntry;

import com.valretia.zippie.views.ImageReceiverV2;

import java.io.File;
import java.io.IOException;

public class GifLoadTask implements Runnable {
	public final String cacheKey;
	public final String fileName;
	public final ImageReceiverV2 imageView;
	public final Integer messageKey;
	public final ImageLoader owner;
	public final boolean preload;
	public final String url;
	public final boolean useAppStorage;

	public GifLoadTask(ImageLoader imageLoader, String url, String cacheKey, Integer messageKey, ImageReceiverV2 imageView, boolean useAppStorage, String fileName, boolean preload) {
		this.owner = imageLoader;
		this.url = url;
		this.cacheKey = cacheKey;
		this.messageKey = messageKey;
		this.imageView = imageView;
		this.useAppStorage = useAppStorage;
		this.fileName = fileName;
		this.preload = preload;
	}

	@Override
	public void run() {
		// Attach the receiver to an already pending or cached entry if one exists
		boolean imageSet = false;
		CacheEntry oldTask = ImageLoader.getEntriesByUrl(this.owner).get(this.url);
		CacheEntry newTask = ImageLoader.getEntriesByKeyMap(this.owner).get(this.cacheKey);
		CacheEntry prevTask = ImageLoader.getEntriesByTag(this.owner).get(this.messageKey);
		if (prevTask != null) {
			// The receiver is already bound to the entry for this url or key, so nothing more is
			// needed; otherwise it is detached from its stale entry before being attached below.
			if (prevTask == oldTask || prevTask == newTask) {
				imageSet = true;
			} else {
				prevTask.removeReceiver(this.imageView);
			}
		}
		// An entry registered by key, which here always has its file on disk, is preferred over
		// one registered by url, which here is downloading.
		if (!(imageSet || newTask == null)) {
			newTask.addReceiver(this.imageView);
			imageSet = true;
		}
		if (!(imageSet || oldTask == null)) {
			oldTask.addReceiver(this.imageView);
			imageSet = true;
		}
		if (!imageSet) {
			boolean isWebphaHai;
			// Only a url ending in "webp" is treated as WebP; any other url, including null, is
			// treated as GIF.
			if (this.url != null && this.url.endsWith("webp")) {
				isWebphaHai = true;
			} else {
				isWebphaHai = false;
			}
			File cacheFile = null;
			try {
				// The external directory is created even when a WebP file goes to app storage.
				FileUtils.createDirectory(new File(StorageUtils.getExternalStoragePath() + "/Vodi/.Vodi Gif Images/"));
				if (isWebphaHai) {
					if (this.useAppStorage) {
						cacheFile = new File(ImageFetcher.getImageCacheDir(), this.fileName + ".webp");
					} else {
						cacheFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.Vodi Gif Images/" + this.fileName + ".webp");
					}
				} else {
					cacheFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.Vodi Gif Images/" + this.fileName + ".gif");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			CacheEntry img = this.owner.new CacheEntry();
			// Preload requests are marked as thumbnails.
			img.isThumb = this.preload;
			img.key = this.cacheKey;
			img.url = this.url;
			img.extension = isWebphaHai ? "webp" : "gif";
			img.addReceiver(this.imageView);
			// With a null cacheFile the entry is dropped: it is put in no map, and no decode or
			// download starts.
			if (cacheFile != null) {
				// A zero-length file counts as missing and takes the download path.
				if (cacheFile.exists() && cacheFile.length() > 0) {
					img.file = cacheFile;
					img.decodeTask = this.owner.new DecodeTask(img);
					ImageLoader.getEntriesByKeyMap(this.owner).put(this.cacheKey, img);
					ImageLoader.getCacheOutQueue(this.owner).postRunnable(img.decodeTask);
				} else {
					ImageLoader.getEntriesByUrl(this.owner).put(this.url, img);
					String altFileName = this.fileName;
					File finalDir = ImageFetcher.getImageCacheDir();
					if (isWebphaHai) {
						// The temp file always sits in the app image cache dir, even when the
						// final file is on external storage.
						img.tempFile = new File(finalDir, altFileName + "_temp.webp");
					} else {
						img.tempFile = new File(finalDir, altFileName + "_temp.gif");
					}
					// Reached for an existing but empty file, which is deleted before the
					// download.
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
					img.file = cacheFile;
					img.downloadTask = new ImageLoader.DownloadTask(this.owner, img, 0);
					ImageLoader.getPendingDownloads(this.owner).add(img.downloadTask);
					ImageLoader.drainDownloadQueueFor(this.owner, false);
				}
			}
		}
	}
}
