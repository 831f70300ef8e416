package app.image.cache;

import com.valretia.zippie.views.ImageReceiverV2;

/**
 * Detaches a receiver from the cache entries registered under its tags.
 * Mode 1 handles only the first tag, mode 2 only the second, any other mode both.
 */
public class TagNotifyTask implements Runnable {
    public final ImageLoader imageLoader;
    public final int mode;
    public final ImageReceiverV2 receiver;

    public TagNotifyTask(ImageLoader imageLoader, int mode, ImageReceiverV2 receiver) {
        this.imageLoader = imageLoader;
        this.mode = mode;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        int index;
        // Example ranges: mode 1 gives index 0 to size 1 (first tag only), mode 2 gives 1 to 2
        // (second only), and any other mode gives 0 to 2 (both).
        int size = 2;
        if (this.mode == 1) {
            index = 0;
            size = 1;
        } else {
            if (this.mode == 2) {
                index = 1;
            } else {
                index = 0;
            }
        }
        while (index < size) {
            // Index 0 asks for the first tag. A null tag is skipped.
            Integer tag = this.receiver.getTag(index == 0);
            if (tag != null) {
                ImageLoader.CacheEntry cacheEntry = ImageLoader.getEntriesByTag(imageLoader).get(tag);
                if (cacheEntry != null) {
                    cacheEntry.removeReceiver(this.receiver);
                }
            }
            index++;
        }
    }
}
