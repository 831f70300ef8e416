/*
 * Loads images for ImageViews and ImageReceiverV2 targets, answering from an in-memory bitmap
 * cache when it can and otherwise loading in the background and posting results back through the
 * stage queue. Plain keys go to the subclass's loadDrawable on executor threads, and per-target
 * maps of the latest requested key let results for rebound targets be dropped. Prefixed keys for
 * gifs, stickers and message images become CacheEntry objects, indexed by url, key and receiver
 * tag, which gather every receiver waiting on the same file. An entry decodes an existing file on
 * one of two decode queues, downloads it through FileLoader, or downloads it itself with a
 * DownloadTask, with at most four of those running at once. When an entry delivers its drawable or
 * loses its last receiver, it leaves the indices, so a later request starts over.
 */
package app.image.cache;

import app.api.SdkRegistry;
import app.download.DispatchQueue;
import app.download.FileLoader;
import app.image.ImageProcessor;
import app.util.StorageUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AnimatedDrawable;
import com.valretia.zippie.views.AnimatedFileDrawable;
import com.valretia.zippie.views.ImageReceiverV2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageLoader {
    /**
     * Latest key requested for each view. Weak keys let discarded views be collected. The
     * synchronized wrapper matters because load threads read this map through isViewRequestStale
     * while display writes it.
     */
    public Map<ImageView, Object> viewRequests = Collections
            .synchronizedMap(new WeakHashMap<ImageView, Object>());
    /**
     * Latest key requested for each receiver through displayOnReceiver or the plain-key branch of
     * displayKeyed; ReceiverLoadRunnable and BitmapDisplayRunnable compare against it to drop
     * stale results.
     */
    public Map<ImageReceiverV2, Object> receiverRequests = Collections.synchronizedMap(new WeakHashMap<ImageReceiverV2, Object>());
    /**
     * Receivers that started a sticker gif with loopTimes 1; each is told to reset its first frame
     * before the next such receiver is recorded.
     */
    public Map<ImageReceiverV2, Object> firstFrameReceivers = Collections.synchronizedMap(new WeakHashMap<ImageReceiverV2, Object>());
    public ImageCache cacheManager;
    public Bitmap placeholder;
    /**
     * In-flight entries keyed by source url, added when the file must still be downloaded, so a
     * second request for the same url joins the existing entry instead of starting another
     * download.
     */
    public HashMap<String, CacheEntry> cacheEntriesByUrl = new HashMap<>();
    /**
     * In-flight entries keyed by request key, added when the file already exists and is queued for
     * decoding.
     */
    public HashMap<String, CacheEntry> cacheEntriesByKey = new HashMap<>();
    /**
     * Receiver tag to the entry that receiver is waiting on, maintained by CacheEntry.addReceiver,
     * removeReceiver and deliver; it lets a receiver that is rebound to another image leave its
     * old entry.
     */
    public HashMap<Integer, CacheEntry> cacheEntriesByTag = new HashMap<>();
    /**
     * DownloadTasks waiting for one of the four slots handed out by drainDownloadQueue.
     */
    public LinkedList<DownloadTask> pendingDownloads = new LinkedList<>();
    public long timestamp;
    /**
     * Decode queue for entries that are not thumbnails; entries with isThumb set are posted to,
     * and cancelled from, cacheThumbOutQueue instead.
     */
    public DispatchQueue cacheOutQueue = new DispatchQueue(
            "cacheOutQueue");
    public DispatchQueue cacheThumbOutQueue = new DispatchQueue(
            "cacheThumbOutQueue");
    /**
     * Queue on which queueImageFile and queueGifFrames look up and create entries, and to which
     * helper tasks such as CacheEntryFinisher and TagNotifyTask are posted.
     */
    public DispatchQueue imageLoadQueue = new DispatchQueue(
            "imageLoadQueue");
    /**
     * Next tag given to a receiver that has none for the requested slot; wraps back to 0 when it
     * reaches Integer.MAX_VALUE.
     */
    public int tagCounter = 0;
    public ConcurrentHashMap<String, Float> progressByKey = new ConcurrentHashMap<>();
    /**
     * DownloadTasks started by drainDownloadQueue and not yet reported finished through
     * drainDownloadQueue(true); the loop there keeps it at most four.
     */
    public int activeDownloads = 0;
    /**
     * Five threads run view loads in parallel, while receiver loads share one thread and so run
     * one at a time in submission order.
     */
    public ExecutorService imageExecutor = Executors.newFixedThreadPool(5);
    public ExecutorService receiverExecutor = Executors.newSingleThreadExecutor();

    public ImageLoader(Bitmap placeHolder) {
        placeholder = placeHolder;
        cacheManager = ImageCache.createCache();
        // FileLoader downloads started from queueImageFile report back through this listener,
        // which receives this loader.
        FileLoader.getInstance().setListener(new DownloadListener(this));
    }

    /**
     * These static accessors hand the loader's private state to helper tasks that are given the
     * loader explicitly, such as DownloadTask and its posted runnables.
     */
    public static ConcurrentHashMap<String, Float> getProgressByKey(ImageLoader loader) {
        return loader.progressByKey;
    }

    public static DispatchQueue getImageLoadQueue(ImageLoader loader) {
        return loader.imageLoadQueue;
    }

    public static HashMap<Integer, CacheEntry> getEntriesByTag(ImageLoader loader) {
        return loader.cacheEntriesByTag;
    }

    public static DispatchQueue getThumbOutQueue(ImageLoader loader) {
        return loader.cacheThumbOutQueue;
    }

    public static DispatchQueue getCacheOutQueue(ImageLoader loader) {
        return loader.cacheOutQueue;
    }

    public static LinkedList<DownloadTask> getPendingDownloads(ImageLoader loader) {
        return loader.pendingDownloads;
    }

    public static HashMap<String, CacheEntry> getEntriesByUrl(ImageLoader loader) {
        return loader.cacheEntriesByUrl;
    }

    public static HashMap<String, CacheEntry> getEntriesByKeyMap(ImageLoader loader) {
        return loader.cacheEntriesByKey;
    }

    /**
     * Forwards to saveFile so code holding only a loader reference can finish an entry after its
     * file has been written.
     */
    public static void saveFileFor(ImageLoader loader, String url, File file, int cacheType) {
        loader.saveFile(url, file, cacheType);
    }

    /**
     * Pass true only when a started download has ended, so its slot is released before more
     * pending downloads are started.
     */
    public static void drainDownloadQueueFor(ImageLoader loader, boolean calledFromFinally) {
        loader.drainDownloadQueue(calledFromFinally);
    }

    /* get/set */
    public void setPlaceholder(Bitmap image) {
        placeholder = image;
    }

    public Bitmap getPlaceholder() {
        return placeholder;
    }

    /**
     * Hook called on every successful display, both for memory-cache hits and after background
     * loads; empty here, so subclasses may override it.
     */
    public void onImageDisplayed(Object key) {
    }

    /**
     * Runs on executor threads. For views, only BitmapDrawable results are shown; for receivers,
     * AnimatedDrawable and AnimatedFileDrawable results are also passed on, but left out of the
     * memory cache.
     */
    public abstract Drawable loadDrawable(Object key);

    private class ViewRequest {
        public ImageView view;
        public Object key;

        ViewRequest(Object k, ImageView v) {
            key = k;
            view = v;
        }
    }

    class ReceiverRequest {
        public ImageReceiverV2 receiver;
        public Object key;

        ReceiverRequest(Object k, ImageReceiverV2 r) {
            key = k;
            receiver = r;
        }
    }

    /* hashing & loading */
    class ViewLoadRunnable implements Runnable {
        public ViewRequest viewRequest;

        ViewLoadRunnable(ViewRequest v) {
            viewRequest = v;
        }

        @Override
        public void run() {
            // Checked before the costly load, so a view rebound to another key since submission
            // skips decoding entirely.
            if (isViewRequestStale(viewRequest))
                return;

            Drawable drawable = loadDrawable(viewRequest.key);
            // Any other drawable type is ignored, so the view keeps the placeholder that display
            // set.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable != null) {
                    // Keys are cast to String for the memory cache, so keys used with views must
                    // be Strings.
                    cacheManager.addBitmapToCache((String) viewRequest.key, bitmapDrawable);
                    // The view is touched only on the stage queue; the runnable checks staleness
                    // again there.
                    Utils.runOnStageQueue(new ViewDisplayRunnable(bitmapDrawable, viewRequest));
                }
            }
        }
    }

    class ReceiverLoadRunnable implements Runnable {
        public ReceiverRequest request;

        ReceiverLoadRunnable(ReceiverRequest r) {
            request = r;
        }

        @Override
        public void run() {
            if (isReceiverRequestStale(request))
                return;

            Drawable drawable = loadDrawable(request.key);
            // Animated results skip the memory cache and go to the receiver through ImageSetTask.
            if (drawable instanceof AnimatedDrawable || drawable instanceof AnimatedFileDrawable) {
                final AnimatedDrawable animatedGif = (AnimatedDrawable) drawable;
                Utils.runOnStageQueue(new ImageSetTask(this, animatedGif));
                return;
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable != null) {
                    if (!(bitmapDrawable instanceof AnimatedDrawable) && !(drawable instanceof AnimatedFileDrawable))
                        cacheManager.addBitmapToCache((String) request.key, bitmapDrawable);
                    Utils.runOnStageQueue(new BitmapDisplayRunnable(bitmapDrawable, request));
                }
            }
        }
    }

    class ViewDisplayRunnable implements Runnable {
        public BitmapDrawable drawable;
        public ViewRequest viewRequest;

        public ViewDisplayRunnable(BitmapDrawable drawable, ViewRequest request) {
            this.drawable = drawable;
            viewRequest = request;
        }

        @Override
        public void run() {
            // Rechecked on the stage thread because the view may have been given a new key while
            // the load ran.
            if (isViewRequestStale(viewRequest))
                return;

            if (drawable != null)
                viewRequest.view.setImageDrawable(drawable);
            else
                viewRequest.view.setImageBitmap(placeholder);
            onImageDisplayed(viewRequest.key);
        }
    }

    class BitmapDisplayRunnable implements Runnable {
        public BitmapDrawable drawable;
        public ReceiverRequest request;

        public BitmapDisplayRunnable(BitmapDrawable drawable, ReceiverRequest request) {
            this.drawable = drawable;
            this.request = request;
        }

        @Override
        public void run() {
            if (isReceiverRequestStale(request))
                return;

            if (drawable != null)
                request.receiver.setImageBitmapByKey(drawable, request.key.toString(), false, false);
            else
                request.receiver.setImageBitmap(placeholder);
            onImageDisplayed(request.key);
        }
    }

    /**
     * A request is stale when its view has no recorded key or a different one; for example, a view
     * asked for "a" and then "b" makes any pending request for "a" stale.
     */
    public boolean isViewRequestStale(ViewRequest viewRequest) {
        final Object stored = viewRequests.get(viewRequest.view);
        return stored == null || !stored.equals(viewRequest.key);
    }

    public boolean isReceiverRequestStale(ReceiverRequest request) {
        final Object stored = receiverRequests.get(request.receiver);
        return stored == null || !stored.equals(request.key);
    }

    /* uses memoryCache */
    public void display(Object key, ImageView imageView) {
        // Recording the key before anything else makes earlier pending loads for this view stale.
        viewRequests.put(imageView, key);
        BitmapDrawable cached = cacheManager.getBitmapFromMemCache((String) key);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            onImageDisplayed(key);
        } else {
            // On a miss, the load is submitted first and the placeholder shown until
            // ViewDisplayRunnable replaces it.
            submitViewLoad(key, imageView);
            imageView.setImageBitmap(placeholder);
        }
    }

    /* set custom placeholder */
    public void displayWithPlaceholder(Object key, ImageView imageView, Bitmap placeholder) {
        viewRequests.put(imageView, key);
        BitmapDrawable cached = cacheManager.getBitmapFromMemCache((String) key);

        // A cached drawable whose bitmap is missing or recycled counts as a miss, so the image is
        // loaded again.
        if (cached == null || cached.getBitmap() == null || cached.getBitmap().isRecycled()) {
            submitViewLoad(key, imageView);
            // This uses the placeholder passed in, not the loader's placeholder field.
            imageView.setImageBitmap(placeholder);
        } else {
            imageView.setImageDrawable(cached);
            onImageDisplayed(key);
        }
    }

    public void clearCache() {
        cacheManager.clearCache();
    }

    public void evictCache(String key) {
        cacheManager.removeFromMemoryCache(key);
    }

    private void submitViewLoad(Object key, ImageView view) {
        ViewRequest request = new ViewRequest(key, view);
        // Runs on the five-thread pool, so several view loads may finish in any order; staleness
        // checks keep the newest key on screen.
        imageExecutor.submit(new ViewLoadRunnable(request));
    }

    /* load image by key */
    public void displayOnReceiver(Object key, ImageReceiverV2 targetReceiver) {
        // Recording the key first makes any receiver load already queued for an older key stale.
        receiverRequests.put(targetReceiver, key);
        BitmapDrawable cached = cacheManager.getBitmapFromMemCache((String) key);
        if (cached != null) {
            targetReceiver.setImageBitmapByKey(cached, (String) key, false, true);
            onImageDisplayed(key);
        } else {
            submitReceiverLoad(key, targetReceiver);
            targetReceiver.setImageBitmap(placeholder);
        }
    }

    /**
     * Routes a key by its prefix: gif and sticker keys become file-backed CacheEntry loads,
     * message_seq_ keys load message images, own-sticker detail keys reuse the receiver's previous
     * key, and any other key follows the plain receiver path through loadDrawable.
     */
    public void displayKeyed(Object key, final ImageReceiverV2 targetReceiver, Drawable imageDrawable) {
        boolean isThumb;

        String k = (String) key;
        if (k.startsWith("gif_image_")) {// Gif Image
            if (targetReceiver == null || key == null) return;

            String thumbKey = targetReceiver.getThumbKey();
            int i = k.indexOf("@");
            String fNakedName = k.substring(i + 1);

            // Expected form is "gif_image_" + thumb flag + one separator character + url + "@" +
            // file name; for example, "gif_image_1_u@abc" gives isThumb true, url "u" and file
            // name "abc".
            isThumb = k.substring(10, 11).equals("1");
            String url = k.substring(12, i);

            // With nothing after "@", the file name becomes the md5 of the url.
            if (TextUtils.isEmpty(fNakedName)) {
                fNakedName = Utils.md5(url);
            }

            final String finalKey = url;
            final String finalFNakedName = fNakedName;
            final boolean finalB = isThumb;

            // When the receiver has a thumbnail key and a webp with this file name is already in
            // the image cache directory, that file is queued first under the local tag slot, so
            // the receiver can show it while the main load runs.
            if (thumbKey != null && (new File(ImageFetcher.getImageCacheDir(), fNakedName + ".webp")).exists()) {
                queueGifImage(targetReceiver, finalFNakedName, thumbKey, finalKey, true, true);
            }

            // Queued under the non-local tag slot, so it does not replace the thumbnail load
            // queued just above.
            queueGifImage(targetReceiver, finalFNakedName, k, finalKey, false, finalB);
        } else if (k.startsWith("sticker_gif_image")) { // sticker gif
            // The url sits between the 17-character prefix "sticker_gif_image" and "@"; loopTimes
            // 1 marks it as a first-frame receiver.
            String url = k.substring(17, k.indexOf("@"));

            queueGifFrames(targetReceiver, k, url, false, 1);

        } else if (k.startsWith("own_sticker_gif_image_")) { // own sticker gif
            // The url sits between the 22-character prefix "own_sticker_gif_image_" and "@", and
            // is loaded with loopTimes 0.
            String url = k.substring(22, k.indexOf("@"));
            queueGifFrames(targetReceiver, k, url, false, 0);
        } else if (k.startsWith("message_seq_")) {
            // Check in cache
            BitmapDrawable cached = cacheManager.getBitmapFromMemCache(k);
            if (cached != null) {
                targetReceiver.setImageBitmapByKey(cached, k, false, true);
                return;
            }

            // Expected form is "message_seq_" + thumb flag + one character + url; for example,
            // "message_seq_1_abc" gives isThumb true, url "abc" and cache url "thumb_abc".
            isThumb = k.substring(12, 13).equals("1");
            String url = k.substring(14);
            String cacheUrl = isThumb ? "thumb_" + url : url;

            queueStickerImage(targetReceiver, cacheUrl, url, -1, k, null, isThumb);
        } else if (k.startsWith("own_sticker_gif_detail_image_")) { // own sticker detail
            String oldKey = targetReceiver.getKey();
            // A memory-cache hit under the receiver's previous key is shown under the new key, and
            // nothing is queued.
            BitmapDrawable cached = oldKey != null ? cacheManager.getBitmapFromMemCache(oldKey) : null;
            if (cached != null) {
                targetReceiver.setImageBitmapByKey(cached, k, false, true);
                return;
            }

            String thumbKey = targetReceiver.getThumbKey();
            if (thumbKey != null) {
                cached = cacheManager.getBitmapFromMemCache(thumbKey);
                if (cached != null) {
                    // The cached thumbnail is shown while the full file loads, and its animation
                    // is restarted with case 1.
                    targetReceiver.setImageBitmapByKey(cached, thumbKey, true, true);
                    restartAnimation(targetReceiver, 1);
                }
            }

            // The file name is the receiver's previous key with its first 31 characters removed;
            // with no previous key it stays null.
            String fNakedName = oldKey != null ? oldKey.substring(31) : null;

            String extension = targetReceiver.getExt();
            if (extension == null) {
                extension = "png";
            }

            String thumbFileName = null;
            if (thumbKey != null) {
                thumbFileName = "thumb_" + fNakedName;
            }

            // The file name serves as both the url and the message identifier here, the receiver's
            // previous key is the entry key, and the load uses the non-spoiler tag slot.
            queueImageFile(targetReceiver,
                    oldKey != null ? fNakedName : null,
                    fNakedName, extension, oldKey, null, false);
        } else {
            // Plain key: same as displayOnReceiver, except that a miss leaves the receiver's
            // current image in place instead of showing the placeholder.
            receiverRequests.put(targetReceiver, key);
            BitmapDrawable cached = cacheManager.getBitmapFromMemCache(k);

            if (cached != null) {
                targetReceiver.setImageBitmapByKey(cached, k, false, true);
                onImageDisplayed(key);
            } else {
                submitReceiverLoad(key, targetReceiver);
            }
        }
    }

    /* load image message file */
    private void queueImageFile(final ImageReceiverV2 imageReceiver, final String url, final String fNakedName, final String extension,
                                final String key, final String thumbKey, final boolean imageSpoiler) {
        // Each receiver keeps a separate tag for each value of the flag, so a thumbnail load and a
        // full load can be tracked for it at the same time.
        Integer tagId = imageReceiver.getTag(imageSpoiler);
        if (tagId == null) {
            tagId = tagCounter;
            imageReceiver.setTag(tagCounter, imageSpoiler);
            tagCounter++;
            if (tagCounter == Integer.MAX_VALUE)
                tagCounter = 0;
        }
        final Integer finalTagId = tagId;

        imageLoadQueue.postRunnable(() -> {
            boolean alreadyLoading = false;

            CacheEntry entryUrl = cacheEntriesByUrl.get(url);
            CacheEntry entryKey = cacheEntriesByKey.get(key);

            // If the receiver's tag already points at the entry for this url or key, nothing more
            // is needed. Otherwise it leaves its old entry, which cancels that entry's work if it
            // was the last receiver.
            CacheEntry finalEntry = cacheEntriesByTag.get(finalTagId);
            if (finalEntry != null) {
                if (finalEntry == entryUrl || finalEntry == entryKey) alreadyLoading = true;
                else finalEntry.removeReceiver(imageReceiver);
            }
            // Joining an existing entry by key is tried before joining one by url, and only when
            // neither exists is a new entry made.
            if (!alreadyLoading && entryKey != null) {
                entryKey.addReceiver(imageReceiver);
                alreadyLoading = true;
            }

            if (!alreadyLoading && entryUrl != null) {
                entryUrl.addReceiver(imageReceiver);
                alreadyLoading = true;
            }

            if (!alreadyLoading) {
                MessageObject msgObject = SdkRegistry.getInstance().getMedia()
                        .getMessage(fNakedName);

                // Only messages whose attachment type is an own sticker are loaded here; anything
                // else ends the task without creating an entry.
                if (msgObject == null || msgObject.getMessageContentBodyObject() == null ||
                        msgObject.getMessageContentBodyObject().getMediaType() !=
                                MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                    return;
                }

                File finalFile;

                // A spoiler load reads the hidden thumbnail PNG in external storage, and any
                // IOException from the storage path leaves no file, which ends the task.
                if (imageSpoiler) {
                    try {
                        finalFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/",
                                "thumbnail_" + fNakedName + ".png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        finalFile = null;
                    }
                } else {
                    // For gif, the message's local path is used if it names an existing file;
                    // otherwise the fallback is a .gif with this file name in the images folder of
                    // external storage.
                    if (extension.equals("gif")) {
                        String imageRawPath = ImageProcessor.getLocalPath(msgObject.getMessageContentBodyObject().getMessageContent());
                        File oldFile = !TextUtils.isEmpty(imageRawPath) ? new File(imageRawPath) : null;

                        if (oldFile == null || !oldFile.exists()) {
                            try {
                                oldFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi"
                                        + "/Vodi Images/" + fNakedName + ".gif");
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        finalFile = oldFile;
                    } else {
                        String imageRawPath = ImageProcessor.getLocalPath(msgObject.getMessageContentBodyObject().getMessageContent());
                        File oldFile = !TextUtils.isEmpty(imageRawPath) ? new File(imageRawPath) : null;

                        if (oldFile == null || !oldFile.exists()) {
                            // The jpg fallback goes to the visible images folder when media
                            // auto-save is on, and to the hidden photo folder otherwise.
                            if (SaveData.getInstance().isAutoSaveMedia()) {
                                try {
                                    oldFile = new File(
                                            StorageUtils.getExternalStoragePath()
                                                    + "/Vodi"
                                                    + "/Vodi Images/" + fNakedName
                                                    + ".jpg");
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                try {
                                    oldFile = new File(
                                            StorageUtils.getExternalStoragePath()
                                                    + "/Vodi"
                                                    + "/.message/photo/"
                                                    + fNakedName + ".jpg");
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        finalFile = oldFile;
                    }
                }

                CacheEntry entryCache = new CacheEntry();
                entryCache.isThumb = imageSpoiler;
                // Only gif entries keep saveToCache set; CacheEntry's default of true is cleared
                // for every other extension.
                entryCache.saveToCache = extension.equals("gif");
                entryCache.key = key;
                entryCache.url = url;
                // Spoiler thumbnails are always PNG, whatever extension was requested, and only
                // non-spoiler entries are decoded at full size.
                entryCache.extension = imageSpoiler ? "png" : extension;
                entryCache.fullSize = !imageSpoiler;
                entryCache.addReceiver(imageReceiver);

                if (finalFile == null) return;

                // An existing non-empty file is decoded straight away, and the entry is indexed by
                // key; thumbnails go to the thumbnail decode queue.
                if (finalFile.exists() && finalFile.length() > 0) {
                    entryCache.file = finalFile;
                    entryCache.decodeTask = new ImageLoader.DecodeTask(entryCache);
                    cacheEntriesByKey.put(key, entryCache);
                    if (imageSpoiler) {
                        cacheThumbOutQueue.postRunnable(entryCache.decodeTask);
                    } else {
                        cacheOutQueue.postRunnable(entryCache.decodeTask);
                    }
                } else {
                    // Without a usable file, the entry is indexed by url so later requests for the
                    // same url join this download.
                    cacheEntriesByUrl.put(url, entryCache);

                    // With a thumbnail key, the loader downloads the url itself into a temp file
                    // in the image cache directory, which DownloadTask renames onto the final file
                    // when done.
                    if (thumbKey != null) {
                        File cacheDir = ImageFetcher.getImageCacheDir();
                        if (imageSpoiler) {
                            entryCache.tempFile = new File(cacheDir, "thumbnail_" + fNakedName + ".png");
                        } else {
                            entryCache.tempFile = new File(cacheDir, fNakedName + "." +
                                    entryCache.extension);
                        }

                        // Reaching here with an existing file means it was empty, so it is deleted
                        // before the download replaces it.
                        if (finalFile.exists()) {
                            finalFile.delete();
                        }
                        entryCache.file = finalFile;
                        entryCache.downloadTask = new DownloadTask(this, entryCache,
                                0);
                        pendingDownloads.add(entryCache.downloadTask);
                        // Passing false starts the new task only if fewer than four downloads are
                        // running; otherwise it waits in the pending list.
                        this.drainDownloadQueue(false);
                    } else {
                        // cacheName is kept so removeReceiver can cancel this FileLoader download
                        // when no receivers remain.
                        entryCache.cacheName = ImageProcessor.getFileName(msgObject.getMessageContentBodyObject().getMessageContent());
                        FileLoader.getInstance().startDownload(
                                ImageProcessor.getFileName(msgObject.getMessageContentBodyObject().getMessageContent()),
                                msgObject.getMessageContentBodyObject().getGroupId(),
                                msgObject.getMessageContentBodyObject().getSeqSend(),
                                imageSpoiler, entryCache.extension);
                    }
                }
            }
        });
    }

    /* load message image */
    private void queueStickerImage(final ImageReceiverV2 imageReceiver, final String url, String fileName,
                                   int type, final String key, final String thumbKey, boolean imageSpoiler) {
        // Message images always use the non-spoiler tag slot, whatever imageSpoiler is.
        Integer tagId = imageReceiver.getTag(false);
        if (tagId == null) {
            tagId = tagCounter;
            imageReceiver.setTag(tagCounter, false);
            tagCounter++;
            if (tagCounter == Integer.MAX_VALUE)
                tagCounter = 0;
        }

        // Lookup, deduplication and file handling happen inside MessageImageLoadTask on the image
        // load queue.
        imageLoadQueue.postRunnable(new MessageImageLoadTask(this, url, key, tagId, imageReceiver,
                fileName, imageSpoiler, thumbKey));
    }

    /* load gif file */
    private void queueGifImage(final ImageReceiverV2 imageReceiver, String fNakedName, final String key,
                               final String url, final boolean isLocalKey, boolean imageSpoiler) {
        // The tag slot follows isLocalKey, so the local thumbnail load and the main load for one
        // receiver keep separate tags.
        Integer tagId = imageReceiver.getTag(isLocalKey);
        if (tagId == null) {
            tagId = tagCounter;
            imageReceiver.setTag(tagCounter, isLocalKey);
            tagCounter++;
            if (tagCounter == Integer.MAX_VALUE)
                tagCounter = 0;
        }

        imageLoadQueue.postRunnable(new GifLoadTask(this, url, key,
                tagId, imageReceiver, imageSpoiler, fNakedName, isLocalKey));
    }

    /**
     * Loads a gif from a local path; the url is used directly as the file path, and nothing is
     * downloaded.
     */
    private void queueGifFrames(final ImageReceiverV2 imageReceiver, final String key, final String url,
                                final boolean isLocalKey, final int loopTimes) {
        Integer tagId = imageReceiver.getTag(isLocalKey);
        if (tagId == null) {
            tagId = tagCounter;
            imageReceiver.setTag(tagCounter, isLocalKey);
            tagCounter++;
            if (tagCounter == Integer.MAX_VALUE)
                tagCounter = 0;
        }

        final Integer finalTagId = tagId;

        // With loopTimes 1, every receiver recorded earlier resets its first frame, and then this
        // receiver is recorded for the next such request.
        if (loopTimes == 1) {
            resetFirstFrames();
            firstFrameReceivers.put(imageReceiver, finalTagId);
        }

        imageLoadQueue.postRunnable(() -> {
            boolean alreadyLoading = false;

            CacheEntry entryUrl = cacheEntriesByUrl.get(url);
            CacheEntry entryKey = cacheEntriesByKey.get(key);

            // Same join-or-leave rules as queueImageFile: the receiver either stays with the entry
            // its tag points at, joins an entry by key, joins one by url, or starts a new entry.
            CacheEntry finalEntry = cacheEntriesByTag.get(finalTagId);
            if (finalEntry != null) {
                if (finalEntry == entryUrl || finalEntry == entryKey) alreadyLoading = true;
                else finalEntry.removeReceiver(imageReceiver);
            }

            if (!alreadyLoading && entryKey != null) {
                entryKey.addReceiver(imageReceiver);
                alreadyLoading = true;
            }

            if (!alreadyLoading && entryUrl != null) {
                entryUrl.addReceiver(imageReceiver);
                alreadyLoading = true;
            }

            if (!alreadyLoading) {
                File imageFile = new File(url);

                CacheEntry entryCache = new CacheEntry();
                entryCache.isThumb = isLocalKey;
                entryCache.key = key;
                entryCache.url = url;
                entryCache.extension = "gif";
                entryCache.addReceiver(imageReceiver);

                // A missing or empty file starts no decode and adds no key index.
                if (imageFile.exists() && imageFile.length() > 0) {
                    entryCache.file = imageFile;
                    // The loop count is passed on to the gif when DecodeTask builds it.
                    entryCache.loopTime = loopTimes;
                    entryCache.decodeTask = new ImageLoader.DecodeTask(entryCache);
                    cacheEntriesByKey.put(key, entryCache);
                    cacheOutQueue.postRunnable(entryCache.decodeTask);
                }
            }
        });
    }

    /**
     * reset 1st frame for other task.
     */
    private void resetFirstFrames() {
        // Entries can remain while their weakly held receiver has been collected, so each key is
        // null-checked before use.
        Iterator<Map.Entry<ImageReceiverV2, Object>> iterator =
                firstFrameReceivers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ImageReceiverV2, Object> entry = iterator.next();
            ImageReceiverV2 receiver = entry.getKey();
            if (receiver != null) {
                receiver.resetFirstFrame();
            }
        }
    }

    /* process download queue */
    private void drainDownloadQueue(boolean calledFromFinally) {
        // A finished download frees its slot before the loop below fills free slots.
        if (calledFromFinally) {
            activeDownloads--;
        }
        // For example, with four downloads active, a finishing task passes true, the count drops
        // to three, and one pending task starts, bringing it back to four.
        while (activeDownloads < 4) {
            if (pendingDownloads.isEmpty()) {
                break;
            }
            DownloadTask task = pendingDownloads.poll();
            // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of on
            // AsyncTask's default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null, null, null);
            activeDownloads++;
        }
    }

    private void saveFile(String url, final File file, int cacheType) {
        // Posted to the image load queue, the same queue on which entries are created and looked
        // up in queueImageFile and queueGifFrames.
        imageLoadQueue.postRunnable(new CacheEntryFinisher(this, url, file));
    }

    public void restartAnimation(final ImageReceiverV2 imageReceiver, int restartCase) {
        // A null receiver is ignored; otherwise TagNotifyTask runs on the image load queue with
        // the given restart case.
        if (imageReceiver == null) return;

        imageLoadQueue.postRunnable(new TagNotifyTask(this, restartCase, imageReceiver));
    }

    /* class to hold cache data */
    class CacheEntry {
        /**
         * One in-flight image shared by every receiver waiting on it. It holds the target file, an
         * optional temp file for its own download, at most one decode or download task, and the
         * index keys under which it was stored.
         */
        public File file;
        public File tempFile;
        public String key;
        public DecodeTask decodeTask;
        public DownloadTask downloadTask;
        public ArrayList<ImageReceiverV2> receivers = new ArrayList<>();
        public String url;
        public String extension;
        public String cacheName;
        public boolean saveToCache = true;
        public boolean isThumb;
        public boolean fullSize = false;
        /**
         * Passed to the gif decoder as its loop count: 1 for sticker gifs, 0 for own-sticker gifs
         * and every other entry.
         */
        public int loopTime = 0;

        /**
         * Receivers are compared by identity, so one receiver is never added twice; each new one
         * also maps its tag slot for isThumb to this entry.
         */
        public void addReceiver(ImageReceiverV2 receiver) {
            boolean exist = false;
            for (ImageReceiverV2 imageReceiver : receivers) {
                if (imageReceiver == receiver) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                receivers.add(receiver);
                cacheEntriesByTag.put(receiver.getTag(isThumb), CacheEntry.this);
            }
        }

        /**
         * Null slots are removed as well as the given receiver.
         */
        public void removeReceiver(ImageReceiverV2 receiver) {
            /* remove for bad receiver
             * - get reference from null */
            for (int a = 0; a < receivers.size(); a++) {
                ImageReceiverV2 obj = receivers.get(a);
                if (obj == null || obj == receiver) {
                    receivers.remove(a);

                    if (obj != null)
                        cacheEntriesByTag.remove(obj.getTag(isThumb));
                    // The index steps back after each removal so the element shifted into this
                    // slot is checked too.
                    a--;
                }
            }

            // With no receivers left, all work for the entry is cancelled and it is dropped from
            // the url and key indices.
            if (receivers.size() == 0) {
                for (int a = 0; a < receivers.size(); a++)
                    cacheEntriesByTag.remove(receivers.get(a).getTag(isThumb));
                receivers.clear();

                if (cacheName != null) {
                    boolean isLocal = isThumb;
                    // For message_seq_ keys, the local flag sent to FileLoader comes from the flag
                    // character at index 12, not from isThumb.
                    if (key != null && key.startsWith("message_seq_")) {
                        isLocal = key.substring(12, 13).equals("1");
                    }
                    FileLoader.getInstance().cancelDownload(cacheName + "_" + isLocal);
                }

                // The decode is removed from whichever queue it was posted to, and cancel() also
                // stops it if it is already running.
                if (decodeTask != null) {
                    if (isThumb) {
                        cacheThumbOutQueue.cancelRunnable(decodeTask);
                    } else {
                        cacheOutQueue.cancelRunnable(decodeTask);
                    }
                    decodeTask.cancel();
                    decodeTask = null;
                }
                // A download still pending is removed from the list, and a running one is
                // cancelled through AsyncTask.
                if (downloadTask != null) {
                    pendingDownloads.remove(downloadTask);
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                if (url != null) {
                    cacheEntriesByUrl.remove(url);
                }
                if (key != null) {
                    cacheEntriesByKey.remove(key);
                }
            }
        }

        /**
         * Hands the result to every waiting receiver on the stage queue and then empties the
         * entry, so a later request for the same url or key creates a new entry.
         */
        public void deliver(BitmapDrawable drawable) {
            if (drawable != null) {
                // The receiver list is copied because it is cleared below, before the posted task
                // runs.
                ArrayList<ImageReceiverV2> finalReceivers = new ArrayList<>(receivers);
                Utils.runOnStageQueue(new DrawableDispatchTask(this, drawable, finalReceivers));
            }
            for (int a = 0; a < receivers.size(); a++)
                cacheEntriesByTag.remove(receivers.get(a).getTag(isThumb));
            receivers.clear();
            if (url != null) {
                cacheEntriesByUrl.remove(url);
            }
            if (key != null) {
                cacheEntriesByKey.remove(key);
            }
        }
    }

    /**
     * Decodes an entry's file into a drawable on a decode queue and hands it to BitmapCacheTask on
     * the stage queue. Because AnimatedDrawable results go through postDrawable, AnimatedDrawable
     * must be a BitmapDrawable.
     */
    class DecodeTask implements Runnable {
        public final ImageLoader imageLoader = ImageLoader.this;
        public CacheEntry entry;
        /**
         * Set under lock at the start of run, so cancel() can interrupt a decode already under
         * way.
         */
        public Thread workerThread;
        public boolean cancelled;
        public final Object lock = new Object();

        DecodeTask(CacheEntry c) {
            entry = c;
        }

        /**
         * Marks the task cancelled, under the same lock run uses; a task cancelled before it
         * starts returns at its first check.
         */
        public void cancel() {
            synchronized (lock) {
                try {
                    cancelled = true;
                    if (workerThread != null)
                        workerThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            synchronized (lock) {
                // Thread.interrupted() clears any interrupt left on this queue thread before the
                // cancellation check.
                workerThread = Thread.currentThread();
                Thread.interrupted();
                if (cancelled) {
                    return;
                }
            }

            // webp and gif files, matched by extension in any case, become animated drawables;
            // every other file is decoded as a scaled bitmap.
            if (Utils.getFileExtension(entry.file.toString()).equalsIgnoreCase("webp") ||
                    Utils.getFileExtension(entry.file.toString()).equalsIgnoreCase("gif")) {
                synchronized (lock) {
                    if (cancelled) {
                        return;
                    }
                }

                if (Utils.getFileExtension(entry.file.toString()).equalsIgnoreCase("webp")) {
                    AnimatedDrawable imageGif = AnimatedDrawable.createWebpImg(entry.file.toString());

                    // Clears any interrupt that cancel() set during decoding, so it does not stay
                    // set on this queue thread.
                    Thread.interrupted();
                    postDrawable(imageGif);
                } else {
                    AnimatedDrawable imageGif = null;
                    try {
                        imageGif = AnimatedDrawable.createGifImg(entry.file.toString());
                        if (imageGif != null) {
                            imageGif.setLoopTime(entry.loopTime);
                        }
                    } catch (IllegalStateException ex) {
                        // A gif that fails to decode with IllegalStateException has its file
                        // deleted, and a null drawable is posted.
                        ex.printStackTrace();
                        if (entry.file != null) entry.file.delete();
                    }

                    Thread.interrupted();
                    postDrawable(imageGif);
                }
            } else {
                Bitmap original;

                // Full-size entries are decoded to fit 800 by 800; others use the thumbnail limits
                // from Constants.
                if (entry.fullSize) {
                    original = ImageFetcher.decodeScaledBitmap(entry.file.toString(),
                            800,
                            800);
                } else {
                    original = ImageFetcher.decodeScaledBitmap(entry.file.toString(),
                            Constants.IMAGE_THUMB_WIDTH_MAX,
                            Constants.IMAGE_THUMB_HEIGHT_MAX);
                }

                Thread.interrupted();
                BitmapDrawable drawable = null;

                if (original != null) {
                    // A failed decode posts null instead of a drawable.
                    drawable = new CountingBitmapDrawable(ZippieApplication.instance.getResources(), original);
                }
                postDrawable(drawable);
            }

        }

        private void postDrawable(final BitmapDrawable drawable) {
            Utils.runOnStageQueue(new BitmapCacheTask(this, drawable));
        }
    }

    /**
     * Downloads an entry's url into its temp file on an AsyncTask and reports progress and
     * completion through tasks posted to the stage and image load queues.
     */
    static class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        public CacheEntry entry;
        public int totalLength;
        public RandomAccessFile fileWriter = null;
        public URLConnection connection = null;
        public boolean succeeded = true;
        /**
         * Weak, so a running download does not keep the loader reachable.
         */
        public WeakReference<ImageLoader> loaderRef;
        public long lastProgressTime;

        public DownloadTask(ImageLoader loader, CacheEntry e, int len) {
            entry = e;
            totalLength = len;
            loaderRef = new WeakReference<>(loader);
        }

        /**
         * A cancelled task never reaches onPostExecute, so cleanup happens here: a release task on
         * the image load queue and a remove-and-notify task on the stage queue.
         */
        @Override
        public void onCancelled() {
            ImageLoader loader = loaderRef.get();
            getImageLoadQueue(loader).postRunnable(new ReleaseTask(this, loader));
            Utils.stageQueue.postRunnable(new RemoveAndNotifyTask(this, loader));
        }

        /**
         * Progress is posted at most once per 500 ms, except that a value of exactly 1.0 is always
         * posted.
         */
        private void publishProgress(final float progress) {
            ImageLoader loader = loaderRef.get();
            long currentTime = System.currentTimeMillis();
            // For example, after a post at time t, a call at t+200 with progress 0.5 is dropped,
            // while one at t+600 is posted.
            if (progress != 1.0F && lastProgressTime != 0L && lastProgressTime >= currentTime - 500L) {
                return;
            } else {
                lastProgressTime = currentTime;
                Utils.stageQueue.postRunnable(new ProgressUpdateTask(this, loader, progress));
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            InputStream is = null;
            // Data is copied through an 8 KB buffer.
            byte[] data = new byte[8192];
            int totalRead = 0;
            boolean success = false;

            // Cancellation is checked before connecting, again before opening streams, and on
            // every loop pass.
            if (!isCancelled()) {
                try {
                    URL downloadUrl = new URL(entry.url);
                    connection = downloadUrl.openConnection();
                    connection.addRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
                    connection.addRequestProperty("Referer", "google.com");
                    // Connect and read each time out after five seconds.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);

                    if (connection instanceof HttpURLConnection) {
                        HttpURLConnection httpConnection = (HttpURLConnection) connection;
                        httpConnection.setInstanceFollowRedirects(true);
                    }

                    if (!isCancelled()) {
                        connection.connect();
                        is = connection.getInputStream();
                        // Mode "rws" makes each write to the temp file reach storage
                        // synchronously.
                        fileWriter = new RandomAccessFile(entry.tempFile, "rws");
                    }

                } catch (Throwable e) {
                    // Some failures clear succeeded: a timeout while the network is available, a
                    // malformed url, an unknown host, or a socket reset reporting ECONNRESET. Any
                    // other error leaves it set.
                    if (e instanceof SocketTimeoutException) {
                        if (Utils.isNetworkAvailable(ZippieApplication.instance))
                            succeeded = false;
                    } else if (e instanceof MalformedURLException) {
                        succeeded = false;
                    } else if (e instanceof UnknownHostException) {
                        succeeded = false;
                    } else if (e instanceof SocketException) {
                        if (e.getMessage() != null && e.getMessage().contains("ECONNRESET")) {
                            succeeded = false;
                        }
                    }
                    e.printStackTrace();
                }

                if (!isCancelled()) {

                    try {
                        if (connection != null && connection instanceof HttpURLConnection) {
                            HttpURLConnection httpConnection = (HttpURLConnection) connection;
                            // Only 200, 202 and 304 keep succeeded set.
                            int status = httpConnection.getResponseCode();
                            if (status != HttpURLConnection.HTTP_OK &&
                                    status != HttpURLConnection.HTTP_ACCEPTED &&
                                    status != HttpURLConnection.HTTP_NOT_MODIFIED) {
                                succeeded = false;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // A totalLength of 0 means unknown; the Content-Length header is read then,
                    // and if it is still 0 no progress is published.
                    if (totalLength == 0) {
                        if (connection != null) {
                            try {
                                Map<String, List<String>> headerFields = connection.getHeaderFields();
                                if (headerFields != null) {
                                    List<String> contentLengthHeaders = headerFields.get("content-Length");
                                    if (contentLengthHeaders != null && !contentLengthHeaders.isEmpty()) {
                                        String stringLength = contentLengthHeaders.get(0);
                                        if (stringLength != null) {
                                            totalLength = Utils.extractInteger(stringLength);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (is != null) {
                        Throwable th = null;
                        try {
                            while (true) {
                                if (isCancelled())
                                    break;

                                int read = 0;
                                try {
                                    read = is.read(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }

                                // With totalLength 20000, the first 8192-byte read publishes 8192
                                // / 20000, which is about 0.41.
                                if (read > 0) {
                                    totalRead += read;
                                    fileWriter.write(data, 0, read);
                                    if (totalLength != 0)
                                        publishProgress(totalRead / (float) totalLength);
                                } else if (read == -1) {
                                    if (totalLength != 0)
                                        publishProgress(1);
                                    success = true;
                                    break;
                                } else {
                                    // A read of 0 ends the loop without marking success, the same
                                    // as a read error or cancellation.
                                    break;
                                }
                            }
                        } catch (Throwable error) {
                            th = error;
                        }

                        if (th != null) {
                            th.printStackTrace();
                        }
                    }
                }
            }

            // The writer and stream are closed on every path, whether the download succeeded,
            // failed or was cancelled.
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                    fileWriter = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (success) {
                if (entry.tempFile != null) {
                    // If the rename fails, the entry points at the temp file, so later steps still
                    // read the downloaded data.
                    if (!entry.tempFile.renameTo(entry.file))
                        entry.file = entry.tempFile;
                }
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ImageLoader loader = loaderRef.get();

            // A failed download that left succeeded set posts RefreshEntryTask for the url;
            // success, or a failure that cleared succeeded, goes to saveFile instead.
            if (!result && succeeded) {
                // download failed
                notifyFailed(entry.url);
            } else {
                saveFileFor(loader, entry.url, entry.file, 1);
            }

            // After either branch, the stage queue removes the entry through RemoveEntryTask, and
            // the image load queue runs ClearCacheTask.
            Utils.stageQueue.postRunnable(new RemoveEntryTask(this, loader, result));
            getImageLoadQueue(loader).postRunnable(
                    new ClearCacheTask(this, loader));
        }

        private void notifyFailed(String url) {
            ImageLoader loader = loaderRef.get();
            getImageLoadQueue(loader).postRunnable(
                    new RefreshEntryTask(this, loader, url));
        }

        public static CacheEntry getEntry(DownloadTask task) {
            return task.entry;
        }

        public static int getTotalLength(DownloadTask task) {
            return task.totalLength;
        }
    }

    private void submitReceiverLoad(Object key, ImageReceiverV2 imageReceiver) {
        ReceiverRequest receiverRequest = new ReceiverRequest(key, imageReceiver);
        // Receiver loads go to the single-thread executor, so they finish in the order they were
        // submitted.
        receiverExecutor.submit(new ImageLoader.ReceiverLoadRunnable(receiverRequest));
    }

    /**
     * Looks up the memory cache only; it never starts a load.
     */
    public BitmapDrawable getCachedDrawable(String key) {
        return cacheManager.getBitmapFromMemCache(key);
    }
}
