/*
 * Static helpers for HTTP downloads: open a connection for a Uri, format text in the default
 * locale, map a URL to an image cache file, classify HTTP status codes, and run a blocking
 * download. downloadFileSync hands a request to the shared image loader. It then parks the calling
 * thread on a private lock until a DownloadWaitListener notifies it.
 */
package app.download.fetch;

import app.image.cache.ImageFetcher;
import app.util.FileUtils;

import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class DownloadUtils {
    public static final int HTTP_TEMP_REDIRECT = 307;
    public static final int HTTP_PERMANENT_REDIRECT = 308;

    public static HttpURLConnection openConnection(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        return (HttpURLConnection) url.openConnection();
    }

    public static String formatString(String format, Object... params) {
        return String.format(Locale.getDefault(), format, params);
    }

    /**
     * The name from FileUtils.getFileName(url) is joined to ImageFetcher.getImageCacheDir() with
     * "/", so two URLs that yield the same name share one cache file.
     */
    public static File getCacheFile(String url) {
        String fileName = FileUtils.getFileName(url);
        return new File(ImageFetcher.getImageCacheDir() + "/" + fileName);
    }

    @Nullable
    public static String downloadFileSync(String url, String savePath, String fileName) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) throw new RuntimeException("can invoke this method on UI thread");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) throw new NullPointerException("input value is null");
        DownloadRequest request = null;
        Object lock = new Object();
        String filePath = null;
        try {
            request = DownloadRequest.create(url, savePath, fileName, DownloadRequest.Priority.NORMAL, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request != null) {
            // No separator is inserted, so savePath must already end with one; for example
            // "/sdcard/dl/" and "a.png" give "/sdcard/dl/a.png".
            filePath = savePath + fileName;
            request.setCallback(new DownloadWaitListener(lock));

            // Block until the listener reports completion or the timeout runs out. The request is
            // added while the lock is held, so its notify can only come once wait has released it.
            synchronized (lock) {
                ZippieApplication.imageLoader.add(request);
                try {
                    // Waits at most 60 * 500 = 30,000 ms. wait returns normally on timeout, so a
                    // slow download is not an error at this point, and only the file check below
                    // decides the result.
                    lock.wait(60 * 500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    filePath = null;
                }
            }
        }

        try {
            // The result depends only on whether the file exists, whether the listener fired or
            // the wait timed out. When no request was created, filePath is still null, the File
            // constructor throws, and the catch leaves null to be returned.
            if (!new File(filePath).exists()) {
                filePath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePath;
    }

    /**
     * True for 300, 301, 302, 303, 307 and 308; 304 and 305 fall to default and return false.
     */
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

    /**
     * Integer division keeps the hundreds digit: 204 / 100 = 2 counts as success, while 199 and
     * 300 do not.
     */
    public static boolean isSuccessCode(int code) {
        return (code / 100) == 2;
    }
}
