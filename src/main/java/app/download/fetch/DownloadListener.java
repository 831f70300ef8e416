package app.download.fetch;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

/**
 * Hears how a DownloadRequest goes; ImageLoaderComponent calls it on its callback handler.
 */
public interface DownloadListener {

    void onDownloadComplete(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress);
}
