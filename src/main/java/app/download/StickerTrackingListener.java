/*
 * Lets a single-sticker runnable wait on its requests through a shared latch and failure flag.
 * Completion and failure both count the latch down, so a waiter is released once every request has
 * ended. Failure also sets the flag, which this listener never clears. With a latch of 3 and one
 * failed request, the count reaches 0 and failed reads true.
 */
package app.download;

import app.download.fetch.DownloadListener;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.tasks.StickerDownloadRunnableV2;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class StickerTrackingListener implements DownloadListener {
    public final StickerDownloadRunnableV2 runnable;
    public final CountDownLatch latch;
    public final AtomicBoolean failed;

    public StickerTrackingListener(StickerDownloadRunnableV2 runnable, CountDownLatch latch, AtomicBoolean failed) {
        this.runnable = runnable;
        this.latch = latch;
        this.failed = failed;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        // The logged count is read before this countdown.
        ZippiLog.v("StickerDownloadRunnableV2::onDownloadComplete latch = " + latch.getCount());
        latch.countDown();

    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
        ZippiLog.v("StickerDownloadRunnableV2::onDownloadFailed latch = " + latch.getCount());
        failed.set(true);
        latch.countDown();

    }

    @Override
    public void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress) {
    }
}
