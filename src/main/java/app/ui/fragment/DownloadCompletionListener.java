/*
 * Wakes the BarcodeDownloadTask thread waiting on the shared lock when its download completes or
 * fails, so the task checks for the file before its 30 second timeout. Progress updates are
 * ignored, and the stored task is not read in these callbacks.
 */
package app.ui.fragment;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import app.download.fetch.DownloadListener;

public class DownloadCompletionListener implements DownloadListener {
    public final BitcoinPaymentFragment.BarcodeDownloadTask task;
    public final Object lock;

    public DownloadCompletionListener(BitcoinPaymentFragment.BarcodeDownloadTask task, Object lock) {
        this.task = task;
        this.lock = lock;
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        synchronized (this.lock) {
            // notifyAll must run while holding the same lock object the waiter used.
            this.lock.notifyAll();
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int i, String s) {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    @Override
    public void onDownloadProgress(DownloadRequest downloadRequest, long downloadedBytes, long totalBytes, int progress) {
    }
}
