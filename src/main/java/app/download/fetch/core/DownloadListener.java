package app.download.fetch.core;

import java.io.File;

/**
 * The view or object that VodiLoader delivers a fetched file to, on the main thread.
 */
public interface DownloadListener {

    void onComplete(File file, DownloadResult result);

    void onError(Exception e);
}
