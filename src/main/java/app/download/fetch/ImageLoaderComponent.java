/*
 * add numbers each request, records it in running and hands a Job to the executor. A pool thread
 * then runs the request's prepare, then open and download, and ends in complete or fail. cancel
 * only drops the entry and sets the cancelled flag, which the Job and the read loop check, so a
 * blocked read is never interrupted. The running map is shared by add, cancel and every Job.
 */
package app.download.fetch;

import android.os.Handler;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs DownloadRequests on a small pool, the most urgent first and otherwise in the order they
 * came. Each file is written beside its destination under a ".tmp" name and moved in place once
 * complete; a resumable request continues a partial file left by an earlier try. Progress and the
 * outcome reach the request's listener on the callback handler.
 */
public class ImageLoaderComponent {

    /**
     * Core and maximum sizes are equal, so at most three downloads run at once. While fewer than
     * three threads exist, execute starts a thread for the job directly, so the first three jobs
     * bypass the priority queue.
     */
    public static final int THREAD_POOL_SIZE = 3;
    /**
     * open makes up to six connections: five redirects are followed, and a sixth redirect response
     * fails.
     */
    public static final int MAX_REDIRECTS = 5;
    public static final int ERROR_CANCELLED = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;

    public final Handler callbackHandler;
    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * Maps sequence to request for jobs that are queued or running. An entry is removed by cancel
     * or when its Job ends.
     */
    public final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    public final ThreadPoolExecutor executor;

    public ImageLoaderComponent(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        executor = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    /**
     * Queues the request and returns the sequence number by which it can be cancelled.
     */
    public int add(DownloadRequest request) {
        // The sequence is set before execute, so both the queue's compareTo and the map key see
        // it. The first request gets 1.
        request.sequence = sequenceGenerator.incrementAndGet();
        running.put(request.sequence, request);
        executor.execute(new Job(request));
        return request.sequence;
    }

    /**
     * An unknown or finished sequence does nothing. A queued job still runs but skips prepare and
     * reports ERROR_CANCELLED. A running one stops after its current read and keeps its .tmp file.
     */
    public void cancel(int sequence) {
        DownloadRequest request = running.remove(sequence);
        if (request != null) {
            request.cancelled = true;
        }
    }

    public class Job implements Runnable, Comparable<Job> {
        public final DownloadRequest request;

        public Job(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            // A higher priority ordinal sorts first: ordinals 2 against 0 give 0 - 2 = -2, so this
            // job is taken first. Equal priorities fall back to the lower sequence, so 4 runs
            // before 7.
            int byPriority = other.request.priority.ordinal() - request.priority.ordinal();
            return byPriority != 0 ? byPriority : request.sequence - other.request.sequence;
        }

        @Override
        public void run() {
            try {
                if (!request.cancelled) {
                    request.prepare();
                    download(request);
                }
                // Checked again because download returns normally when it is cancelled
                // mid-transfer, and that case must be reported as a failure rather than a
                // completion.
                if (request.cancelled) {
                    fail(request, ERROR_CANCELLED, "Download cancelled");
                } else {
                    complete(request);
                }
            } catch (HttpException e) {
                // This catch must come before the general one, since HttpException is an
                // IOException.
                fail(request, ERROR_HTTP, e.getMessage());
            } catch (Exception e) {
                fail(request, ERROR_IO, String.valueOf(e.getMessage()));
            } finally {
                // Runs on every outcome. After a cancel the key is already gone, and removing it
                // again does nothing.
                running.remove(request.sequence);
            }
        }
    }

    public static class HttpException extends IOException {
        public HttpException(String message) {
            super(message);
        }
    }

    public void download(DownloadRequest request) throws Exception {
        File destination = new File(request.getDestinationUri().getPath());
        File temp = new File(destination.getPath() + ".tmp");
        File folder = destination.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // Only a resumable request reuses the partial file: a 4096-byte .tmp asks for bytes=4096-
        // onward.
        long offset = request.isResumable() && temp.exists() ? temp.length() : 0;
        HttpURLConnection connection = open(request, offset);
        try {
            int code = connection.getResponseCode();
            // A code that DownloadUtils does not count as success ends the download before the
            // .tmp is opened.
            if (!DownloadUtils.isSuccessCode(code)) {
                throw new HttpException("HTTP " + code + " for " + request.getUrl());
            }
            // A server that ignores Range sends the full body, so the offset drops to 0 and the
            // file is rewritten from the start instead of appended to.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            long length = connection.getContentLength();
            // Content-Length counts only the bytes still to come, so 6000 after a resumed 4096
            // gives a total of 10096. An unknown length stays -1, and progress is then reported as
            // 0.
            long total = length < 0 ? -1 : length + offset;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, offset > 0);
            try {
                byte[] buffer = new byte[8 * 1024];
                long written = offset;
                int lastProgress = -1;
                int read;
                while (!request.cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    // Whole percent, posted only when it changes: 5048 of 10096 gives 50.
                    int progress = total > 0 ? (int) (written * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        progress(request, written, total, progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // A cancelled download keeps its .tmp, which a later resumable request can continue.
        if (request.cancelled) {
            return;
        }
        // The old file is removed first because File.renameTo may fail when the target exists.
        if (destination.exists() && !destination.delete()) {
            throw new IOException("Cannot replace " + destination);
        }
        if (!temp.renameTo(destination)) {
            throw new IOException("Cannot move " + temp + " to " + destination);
        }
    }

    /**
     * Follows redirects by hand, with automatic following off, so each hop sends the Range header
     * and the timeouts again.
     */
    public HttpURLConnection open(DownloadRequest request, long offset) throws IOException {
        android.net.Uri uri = request.getUrl();
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            HttpURLConnection connection = DownloadUtils.openConnection(uri);
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (!DownloadUtils.isRedirectCode(code)) {
                return connection;
            }
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (location == null) {
                throw new HttpException("Redirect without a location for " + uri);
            }
            uri = android.net.Uri.parse(new java.net.URL(new java.net.URL(uri.toString()), location).toString());
        }
        throw new HttpException("Too many redirects for " + request.getUrl());
    }

    public void progress(final DownloadRequest request, final long written, final long total, final int progress) {
        final DownloadListener listener = request.getCallback();
        if (listener != null) {
            // The listener is read on the pool thread but called on the callback handler's thread.
            // Nothing is posted when the request has no listener.
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadProgress(request, written, total, progress);
                }
            });
        }
    }

    public void complete(final DownloadRequest request) {
        final DownloadListener listener = request.getCallback();
        if (listener != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete(request);
                }
            });
        }
    }

    public void fail(final DownloadRequest request, final int errorCode, final String message) {
        ZippiLog.w("ImageLoaderComponent::download failed " + request.getUrl() + ": " + message);
        final DownloadListener listener = request.getCallback();
        if (listener != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(request, errorCode, message);
                }
            });
        }
    }
}
