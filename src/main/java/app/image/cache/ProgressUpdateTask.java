/*
 * Stores a download's latest progress under its url in the loader's progress map, replacing any
 * earlier value. It then posts a ProgressEventTask to the stage queue to announce it.
 */
package app.image.cache;

import com.valretia.zippie.utils.Utils;

public class ProgressUpdateTask implements Runnable {
    public final ImageLoader.DownloadTask entry;
    public final ImageLoader cache;
    public final float progress;

    public ProgressUpdateTask(ImageLoader.DownloadTask entry, ImageLoader cache, float progress) {
        this.entry = entry;
        this.cache = cache;
        this.progress = progress;
    }

    @Override
    public void run() {
        ImageLoader.getProgressByKey(cache).put(entry.entry.url, progress);
        Utils.runOnStageQueue(new ProgressEventTask(this));
    }
}
