/*
 * Passes a DownloadRequest's completion, failure and progress events to the
 * IntroduceDownloadRunnable that owns it, through that class's static notify methods. Completion
 * and failure are logged with URL and destination. The failure's error code and message are not
 * passed on.
 */
package app.download;

import app.download.fetch.DownloadListener;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.tasks.IntroduceDownloadRunnable;
import com.valretia.zippie.utils.log.ZippiLog;

public class IntroduceDownloadListener implements DownloadListener {

    public final IntroduceDownloadRunnable runnable;

    public IntroduceDownloadListener(IntroduceDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        ZippiLog.v("IntroduceDownloadRunnable::onDownloadComplete::" + request.getUrl() + "---->" + request.getDestinationUri());
        IntroduceDownloadRunnable.notifySuccess(runnable, request);
    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
        ZippiLog.v("IntroduceDownloadRunnable::onDownloadFailed::" + request.getUrl() + "---->" + request.getDestinationUri());
        IntroduceDownloadRunnable.notifyFailure(runnable, request);
    }

    @Override
    public void onDownloadProgress(DownloadRequest request, long total, long downloaded, int progress) {
        // Only the percentage goes through; the total and downloaded byte counts are dropped.
        IntroduceDownloadRunnable.notifyStatus(runnable, request, progress);
    }
}
