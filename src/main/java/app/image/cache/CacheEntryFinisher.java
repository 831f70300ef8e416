/*
 * Runs once a download for a url key has finished. It takes the entry waiting on that url out of
 * the url map. Each of that entry's receivers is then moved onto an entry in the key map, keyed by
 * the image key, and that entry is created with its own DecodeTask if absent. A newly created
 * decode task goes to the thumb or cache output queue according to isThumb. Both maps are
 * ImageLoader state shared with the other tasks in this package.
 */
package app.image.cache;

import com.valretia.zippie.views.ImageReceiverV2;

import java.io.File;

/**
 * Moves the receivers waiting on a downloaded url to a cache entry for the
 * downloaded file and queues the decoding of that entry.
 */
public class CacheEntryFinisher implements Runnable {
    public final ImageLoader imageLoader;
    public final String key;
    public final File file;

    public CacheEntryFinisher(ImageLoader imageLoader, String key, File file) {
        this.imageLoader = imageLoader;
        this.key = key;
        this.file = file;
    }

    @Override
    public void run() {
        ImageLoader.CacheEntry cacheEntry = ImageLoader.getEntriesByUrl(imageLoader).get(this.key);
        // No entry waits on this url, so nothing is moved or decoded.
        if (cacheEntry == null) {
            return;
        }
        ImageLoader.getEntriesByUrl(imageLoader).remove(this.key);
        ImageLoader.DecodeTask decodeTask = null;
        for (int i = 0; i < cacheEntry.receivers.size(); i++) {
            ImageReceiverV2 receiver = cacheEntry.receivers.get(i);
            // The lookup repeats for each receiver, so the first pass creates the entry and later
            // receivers join it; example: three receivers give one entry, one DecodeTask and three
            // addReceiver calls.
            ImageLoader.CacheEntry entry2 = ImageLoader.getEntriesByKeyMap(imageLoader).get(cacheEntry.key);
            if (entry2 == null) {
                entry2 = imageLoader.new CacheEntry();
                // The new entry points at the downloaded file and copies the other settings from
                // the url entry.
                entry2.file = this.file;
                entry2.key = cacheEntry.key;
                entry2.isThumb = cacheEntry.isThumb;
                entry2.extension = cacheEntry.extension;
                entry2.saveToCache = cacheEntry.saveToCache;
                entry2.fullSize = cacheEntry.fullSize;
                decodeTask = imageLoader.new DecodeTask(entry2);
                entry2.decodeTask = decodeTask;
                ImageLoader.getEntriesByKeyMap(imageLoader).put(entry2.key, entry2);
            }
            entry2.addReceiver(receiver);
        }
        // decodeTask stays null when the key already had an entry or when there were no receivers;
        // then nothing new is queued.
        if (decodeTask != null) {
            if (cacheEntry.isThumb) {
                ImageLoader.getThumbOutQueue(imageLoader).postRunnable(decodeTask);
            } else {
                ImageLoader.getCacheOutQueue(imageLoader).postRunnable(decodeTask);
            }
        }
    }
}
