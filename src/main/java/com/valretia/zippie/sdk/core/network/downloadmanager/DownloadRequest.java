package com.valretia.zippie.sdk.core.network.downloadmanager;

import app.download.fetch.DownloadListener;

import android.net.Uri;

import java.io.File;

/**
 * One file to fetch: where from, where to, how urgent, whether a partial file may be continued,
 * and who hears of progress and the outcome. ImageLoaderComponent numbers and runs it.
 */
public class DownloadRequest {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public Uri url;
    public Uri destinationUri;
    public Priority priority = Priority.NORMAL;
    public boolean resumable;
    public DownloadListener callback;
    public int sequence;
    public volatile boolean cancelled;

    public DownloadRequest(Uri url) {
        this.url = url;
    }

    /**
     * A request that saves url into folder under fileName.
     */
    public static DownloadRequest create(String url, String folder, String fileName, Priority priority, boolean resumable) {
        return new DownloadRequest(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(new File(folder, fileName)))
                .setPriority(priority)
                .setResumable(resumable);
    }

    /**
     * Called on the download thread before the transfer; a request that learns its address only
     * then sets url and destinationUri here.
     */
    public void prepare() throws Exception {
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public DownloadRequest setCallback(DownloadListener callback) {
        this.callback = callback;
        return this;
    }

    public Uri getUrl() {
        return url;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isResumable() {
        return resumable;
    }

    public DownloadListener getCallback() {
        return callback;
    }

    public int getSequence() {
        return sequence;
    }
}
