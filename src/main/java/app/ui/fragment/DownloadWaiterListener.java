/*
 * Releases a PayWithCashFragment barcode download task that is blocked on a shared lock.
 * Completion and failure both call notifyAll inside a block synchronized on that lock, which Java
 * requires for notifying. Progress callbacks do nothing, and the stored task is not read here.
 */
package app.ui.fragment;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import app.download.fetch.DownloadListener;

public class DownloadWaiterListener implements DownloadListener {
    public final PayWithCashFragment.BarcodeDownloadTask task;
    public final Object lock;

    public DownloadWaiterListener(PayWithCashFragment.BarcodeDownloadTask downloadTask, Object lock) {
        this.task = downloadTask;
        this.lock = lock;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String message) {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    @Override
    public void onDownloadProgress(DownloadRequest request, long downloaded, long total, int progress) {
    }
}
