/*
 * Ends progress tracking for a download by removing its url from the loader's progress map. It
 * then posts an EventLogTask to the stage queue, which reports success or failure from flag.
 */
package app.image.cache;

import com.valretia.zippie.utils.Utils;

public class RemoveEntryTask implements Runnable {
    public final ImageLoader.DownloadTask entry;
    public final ImageLoader cache;
    public final Boolean flag;

    public RemoveEntryTask(ImageLoader.DownloadTask entry, ImageLoader cache, Boolean flag) {
        this.entry = entry;
        this.cache = cache;
        this.flag = flag;
    }

    @Override
    public void run() {
        ImageLoader.getProgressByKey(cache).remove(entry.entry.url);
        Utils.runOnStageQueue(new EventLogTask(this));
    }
}
