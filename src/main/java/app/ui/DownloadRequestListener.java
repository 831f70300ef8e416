/*
 * Tracks a download for the detail fragment. Every progress callback marks it as downloading.
 * Completion or failure clears the flag, then posts work to the UI thread: a thumbnail task on
 * success and a progress-hiding task on failure.
 */
package app.ui;

import app.download.fetch.DownloadListener;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

public class DownloadRequestListener implements DownloadListener
{
    public final EgiftDetailFragment fragment;

    public DownloadRequestListener(EgiftDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadProgress(DownloadRequest downloadRequest, long written, long totalBytes, int progress)
    {
        // Set on each progress update, not just the first, so the flag stays true until a terminal
        // callback clears it.
        EgiftDetailFragment.setDownloading(fragment, true);
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest)
    {
        EgiftDetailFragment.setDownloading(fragment, false);
        fragment.runOnUIThread(new VideoThumbnailRunnable(this));
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage)
    {
        EgiftDetailFragment.setDownloading(fragment, false);
        fragment.runOnUIThread(new VideoProgressHideTask(this));
    }

}
