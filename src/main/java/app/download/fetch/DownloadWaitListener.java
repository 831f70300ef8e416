/*
 * Wakes every thread waiting on a shared lock when a download completes or fails, so a caller
 * blocked in downloadFileSync resumes and checks for the file itself.
 */
package app.download.fetch;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

public final class DownloadWaitListener implements DownloadListener {
    public final Object lock;

    public DownloadWaitListener(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        synchronized (lock) {    // Wake up the threads waiting for this download
            lock.notifyAll();
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int id, String errorMessage) {
        // Failure notifies in the same way as completion, so the waiter gets no error message and
        // learns the outcome only from whether the file exists.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onDownloadProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {

    }
}
