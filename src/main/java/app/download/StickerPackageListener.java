/*
 * Bridges download-library callbacks to a package download runnable. A finished request goes to
 * its processDownload and a failed one to notifyFailure, with error code and message dropped.
 * Progress reports are ignored.
 */
package app.download;

import app.download.fetch.DownloadListener;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.tasks.StickerPackageDownloadRunnableV2;

public class StickerPackageListener implements DownloadListener {

    public final StickerPackageDownloadRunnableV2 runnable;

    public StickerPackageListener(StickerPackageDownloadRunnableV2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        StickerPackageDownloadRunnableV2.processDownload(runnable, request);

    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
        StickerPackageDownloadRunnableV2.notifyFailure(runnable);

    }

    @Override
    public void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progressPercent) {
    }
}
