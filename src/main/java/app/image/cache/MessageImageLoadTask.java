/*
 * Serves a chat message's photo, doodle, video or own-sticker image for one receiver. It reuses an
 * entry the owner already tracks by url, key or tag. Otherwise it looks up the message and picks a
 * local file: the thumbnail path, the message's own local path, or a fallback under the auto-save
 * or hidden photo folder. It then either decodes that file on the cache-out queue or starts a
 * download. When useFileDownload is non-null the download goes through the owner's pending queue;
 * otherwise it goes directly through FileLoader.
 */
package app.image.cache;

import app.api.SdkRegistry;
import app.download.FileLoader;
import app.image.ImageProcessor;
import app.util.StorageUtils;
import app.image.cache.ImageLoader.CacheEntry;

import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageReceiverV2;

import java.io.File;
import java.io.IOException;

public class MessageImageLoadTask implements Runnable {
	public final ImageReceiverV2 imageView;
	public final String cacheKey;
	public final String messageId;
	public final Integer messageKey;
	public final ImageLoader owner;
	public final boolean thumbnail;
	public final String url;
	public final String useFileDownload;

	public MessageImageLoadTask(ImageLoader imageLoader, String url, String cacheKey, Integer messageKey, ImageReceiverV2 imageView, String messageId, boolean thumbnail, String useFileDownload) {
		this.owner = imageLoader;
		this.url = url;
		this.cacheKey = cacheKey;
		this.messageKey = messageKey;
		this.imageView = imageView;
		this.messageId = messageId;
		this.thumbnail = thumbnail;
		this.useFileDownload = useFileDownload;
	}

	@Override
	public void run() {
		// Attach the receiver to an already pending or cached entry if one exists
		boolean imageSet = false;
		CacheEntry oldTask = ImageLoader.getEntriesByUrl(this.owner).get(this.url);
		CacheEntry newTask = ImageLoader.getEntriesByKeyMap(this.owner).get(this.cacheKey);
		CacheEntry prevTask = ImageLoader.getEntriesByTag(this.owner).get(this.messageKey);
		if (prevTask != null) {
			// The receiver is already bound to the url or key entry; otherwise it is detached from
			// its stale entry.
			if (prevTask == oldTask || prevTask == newTask) {
				imageSet = true;
			} else {
				prevTask.removeReceiver(this.imageView);
			}
		}
		// An entry registered by key is tried before one registered by url.
		if (!(imageSet || newTask == null)) {
			newTask.addReceiver(this.imageView);
			imageSet = true;
		}
		if (!(imageSet || oldTask == null)) {
			oldTask.addReceiver(this.imageView);
			imageSet = true;
		}
		if (!imageSet) {
			MessageObject messageObject = SdkRegistry.getInstance().getMedia().getMessage(this.messageId);
			// An unknown message, or one without a content body, builds no entry, and the receiver
			// stays unattached.
			if (messageObject != null && messageObject.getMessageContentBodyObject() != null) {
				File cacheFile;
				String messageContent;
				// Only these four media types go on; any other type builds nothing.
				if (messageObject.getMessageContentBodyObject() == null || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode() || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode() || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode() || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
					if (this.thumbnail) {
						try {
							// Thumbnails always use this fixed path keyed by message id; the
							// message's own local path is not consulted.
							cacheFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/", "thumbnail_" + this.messageId + ".png");
						} catch (IOException e1) {
							e1.printStackTrace();
							cacheFile = null;
						}
					} else {
						messageContent = ImageProcessor.getLocalPath(messageObject.getMessageContentBodyObject().getMessageContent());
						if (TextUtils.isEmpty(messageContent)) {
							cacheFile = null;
						} else {
							cacheFile = new File(messageContent);
						}
						// A missing or empty local path falls back to a per-message jpg whose
						// folder depends on the auto-save setting.
						if (cacheFile == null || !cacheFile.exists()) {
							if (SaveData.getInstance().isAutoSaveMedia()) {
								try {
									cacheFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/" + this.messageId + ".jpg");
								} catch (IOException e12) {
									// On failure cacheFile keeps its earlier value: null, or the
									// missing local file, which then goes to download.
									e12.printStackTrace();
								}
							} else {
								try {
									cacheFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/photo/" + this.messageId + ".jpg");
								} catch (IOException e13) {
									e13.printStackTrace();
								}
							}
						}
					}
					CacheEntry img = this.owner.new CacheEntry();
					// isThumb stays false even for thumbnails; a thumbnail differs only by its png
					// extension and fullSize being false.
					img.isThumb = false;
					img.saveToCache = false;
					img.key = this.cacheKey;
					img.url = this.url;
					img.extension = this.thumbnail ? "png" : "jpg";
					img.fullSize = !this.thumbnail;
					img.addReceiver(this.imageView);
					if (cacheFile != null) {
						// A zero-length file counts as missing and is downloaded again.
						if (cacheFile.exists() && cacheFile.length() > 0) {
							img.file = cacheFile;
							img.decodeTask = this.owner.new DecodeTask(img);
							ImageLoader.getEntriesByKeyMap(this.owner).put(this.cacheKey, img);
							ImageLoader.getCacheOutQueue(this.owner).postRunnable(img.decodeTask);
						} else {
							// Registered by url before the branch, so later requests for this url
							// attach to this entry on either download path.
							ImageLoader.getEntriesByUrl(this.owner).put(this.url, img);
							// Only nullness of useFileDownload is checked; its text is not read.
							if (this.useFileDownload != null) {
								File finalDir = ImageFetcher.getImageCacheDir();
								if (this.thumbnail) {
									// The temp name matches the final file name but sits in the
									// image cache dir.
									img.tempFile = new File(finalDir, "thumbnail_" + this.messageId + ".png");
								} else {
									img.tempFile = new File(finalDir, this.messageId + ".jpg");
								}
								if (cacheFile.exists()) {
									cacheFile.delete();
								}
								img.file = cacheFile;
								img.downloadTask = new ImageLoader.DownloadTask(this.owner, img, 0);
								ImageLoader.getPendingDownloads(this.owner).add(img.downloadTask);
								ImageLoader.drainDownloadQueueFor(this.owner, false);
								// Returning here skips the direct FileLoader download below.
								return;
							}
							// This path sets no download task on the entry; cacheName records the
							// same file name that is passed to FileLoader.
							img.cacheName = ImageProcessor.getFileName(messageObject.getMessageContentBodyObject().getMessageContent());
							FileLoader.getInstance().startDownload(ImageProcessor.getFileName(messageObject.getMessageContentBodyObject().getMessageContent()), messageObject.getMessageContentBodyObject().getGroupId(), messageObject.getMessageContentBodyObject().getSeqSend(), this.thumbnail, null);
						}
					}
				}
			}
		}
	}
}
