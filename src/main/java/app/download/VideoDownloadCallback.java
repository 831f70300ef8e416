/*
 * Passes the fetch library's download events for one video on to the owning VideoDownloadTask.
 * Completion and failure are logged with the URL and destination. All three events go to the
 * task's static handlers together with the message captured at construction.
 */
package app.download;

import app.download.fetch.DownloadListener;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.log.ZippiLog;

public class VideoDownloadCallback implements DownloadListener {

    public final VideoDownloadTask operation;
    public final MessageObject ctn;

    public VideoDownloadCallback(VideoDownloadTask VideoDownloadOperation, MessageObject ctn) {
        this.operation = VideoDownloadOperation;
        this.ctn = ctn;
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        ZippiLog.v("VideoDownloadOperation::onDownloadComplete::" + downloadRequest.getUrl() + "---->" + downloadRequest.getDestinationUri());
        VideoDownloadTask.onDownloadComplete(operation, downloadRequest, ctn);
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String
            errorMessage) {
        ZippiLog.v("VideoDownloadOperation::onDownloadFailed::" + downloadRequest.getUrl() + "---->" + downloadRequest.getDestinationUri());
        VideoDownloadTask.onDownloadFailed(operation, downloadRequest, ctn);
    }

    @Override
    public void onDownloadProgress(DownloadRequest downloadRequest, long totalBytes, long
            downloadedBytes, int progress) {
        // The byte counts are dropped; only the int progress value is forwarded.
        VideoDownloadTask.onDownloadProgress(operation, downloadRequest, progress, ctn);
    }
}
