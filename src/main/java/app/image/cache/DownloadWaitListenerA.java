/*
 * Wakes every thread waiting on the shared lock object once a download ends, whether it completed
 * or failed; progress is ignored, so waiters can't tell the outcome from this listener alone.
 */
package app.image.cache;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import app.download.fetch.DownloadListener;

/**
 * DownloadListener implementation that notifies a monitor when download finishes.
 */
public final class DownloadWaitListenerA implements DownloadListener {
    public final Object lock;

    public DownloadWaitListenerA(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        // notifyAll requires holding the monitor, hence the synchronized block.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress) {
        // no-op
    }
}
