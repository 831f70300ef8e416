/*
 * Fetches a FetchTarget's Uri over HTTP and writes the body into the target's directory under its
 * file name. enqueue submits the work to the executor. downloadImage first opens the connection,
 * following up to five scheme-changing redirects, then opens the output file and copies the
 * stream. An IOException on that path reaches the caller through the returned Future. getInstance
 * lazily creates one shared instance backed by a fixed pool.
 */
package app.download.fetch;

import app.util.FileUtils;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads targets on a fixed pool of five threads. A failed or incomplete download deletes its
 * partial file, and the Future from enqueue then fails with the cause.
 */
public class FileFetcher {
    public static final int THREAD_POOL_SIZE = 5;

    public static final int HTTP_TEMP_REDIRECT = 307;
    public static final int HTTP_PERMANENT_REDIRECT = 308;

    /** The Default pool size. */
    public static final int DEFAULT_POOL_SIZE = 5;

    /**
     * volatile, so a thread that sees a non-null instance in getInstance's unsynchronized first
     * check also sees it fully constructed.
     */
    public static volatile FileFetcher instance;

    public final ExecutorService executor;

    public FileFetcher() {
        this(Executors.newFixedThreadPool(DEFAULT_POOL_SIZE));
    }

    public static FileFetcher getInstance() {
        if (instance == null) {
            synchronized (FileFetcher.class) {
                if (instance == null) {
                    instance = new FileFetcher();
                }
            }
        }

        return instance;
    }

    public FileFetcher(ExecutorService executorService) {
        executor = executorService;
    }

    public Future<?> enqueue(final FetchTarget target) {
        // Returning null makes the lambda a Callable, which may throw the checked IOException;
        // Future.get then rethrows it wrapped in an ExecutionException.
        return executor.submit(() -> {
            downloadImage(target);
            return null;
        });
    }

    private void downloadImage(final FetchTarget target) throws IOException {
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        try {
            // The connection is opened before the output file, so an HTTP error or a bad redirect
            // throws before any file is created or truncated.
            conn = openConnectionFollowingRedirects(target.getUri(), 5);
            out = openOutputStream(target.getFile(), target.getFileName());
            // A null stream from openOutputStream also gives false here, which produces the "did
            // not complete" error while out is still null.
            if (!copyStream(conn, out)) {
                throw new IOException(formatString("Download of %s did not complete", target.getUri().toString()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only a file this call actually opened is deleted; if opening failed, out is null and
            // nothing is removed.
            if (out != null) {
                new File(target.getFile(), target.getFileName()).delete();
            }
            throw e;
        } finally {
            // Runs on success and on failure alike, releasing the connection and closing the file;
            // a close error is only printed.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean copyStream(@Nullable HttpURLConnection conn, @Nullable FileOutputStream out) {
        if (conn == null || out == null) {
            return false;
        }

        try {
            InputStream is = conn.getInputStream();
            if (is == null) {
                return false;
            }

            byte buf[] = new byte[1024 * 8];
            int readLen;
            // For a non-empty buffer, read returns at least one byte or -1 at end of stream, so
            // the loop stops only at the end or on an exception.
            while ((readLen = is.read(buf)) > 0) {
                out.write(buf, 0, readLen);
            }

            // True only when the loop ended on -1; any Throwable, errors included, is caught and
            // reported as false.
            boolean readComplete = readLen == -1;
            return readComplete;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    private FileOutputStream openOutputStream(@Nullable File cacheFile, @Nullable String fileName) {
        if (cacheFile == null || fileName == null) {
            return null;
        }

        try {
            // cacheFile is treated as a directory and created if it is missing; if that fails,
            // null is returned.
            FileUtils.createDirectory(cacheFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        File tempFile = new File(cacheFile, fileName);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        try {
            return new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    private HttpURLConnection openConnectionFollowingRedirects(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection conn = openConnection(uri);
        int responseCode = conn.getResponseCode();
        // Any 2xx code returns the still-open connection for the caller to read and then
        // disconnect.
        if (isSuccessCode(responseCode)) {
            return conn;
        }
        if (!isRedirectCode(responseCode)) {
            conn.disconnect();
            throw new IOException(formatString("Image URL %s returned HTTP code %d", uri.toString(), responseCode));
        }

        // Each connection is closed before recursing, so only the final one stays open.
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        Uri nextUri = location == null ? null : Uri.parse(location);
        String originalScheme = uri.getScheme();
        // Same-scheme redirects are followed by HttpURLConnection itself; only scheme changes are followed here
        if (maxRedirects > 0 && nextUri != null && !nextUri.getScheme().equals(originalScheme)) {
            return openConnectionFollowingRedirects(nextUri, maxRedirects -1);
        } else {
            String message = maxRedirects == 0 ? formatString("URL %s follows too many redirects", uri.toString()) : formatString("URL %s returned %d without a valid redirect", uri.toString(), responseCode);
            throw new IOException(message);
        }
    }

    public static HttpURLConnection openConnection(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        return (HttpURLConnection) url.openConnection();
    }

    public static String formatString(String format, Object... params) {
        return String.format(Locale.getDefault(), format, params);
    }

    public static boolean isRedirectCode(int code) {
        switch (code) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            case HTTP_TEMP_REDIRECT:
            case HTTP_PERMANENT_REDIRECT:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSuccessCode(int code) {
        return (code / 100) == 2;
    }
}
