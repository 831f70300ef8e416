/*
 * Downloads one request and delivers its file on the main thread. with returns a shared loader,
 * and load wraps a request in a Load. into registers that Load as the request's callback and
 * queues the request on the application's image loader. The Load turns completion into a File at
 * the destination path and failure into an IOException, and posts each to the target through the
 * main-thread handler.
 */
package com.valretia.zippie.sdk.core.network.loader;

import app.download.fetch.core.DownloadListener;
import app.download.fetch.core.DownloadResult;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import java.io.File;
import java.io.IOException;

/**
 * Fetches a request's file through the app's download manager and hands it to a target on the
 * main thread: VodiLoader.with(context).load(request).into(target).
 */
public class VodiLoader {

    public static volatile VodiLoader instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking on the class: once the volatile instance is set, later callers skip
     * the lock, and the second null check stops two racing first callers from building two
     * loaders.
     */
    public static VodiLoader with(Context context) {
        if (instance == null) {
            synchronized (VodiLoader.class) {
                if (instance == null) {
                    instance = new VodiLoader();
                }
            }
        }
        return instance;
    }

    public Load load(DownloadRequest request) {
        return new Load(request);
    }

    public class Load implements app.download.fetch.DownloadListener {
        public final DownloadRequest request;
        public DownloadListener target;

        public Load(DownloadRequest request) {
            this.request = request;
        }

        /**
         * Both the target and the callback are set before the request is queued, because the
         * download side reports to the callback and the posted runnables read target.
         */
        public void into(DownloadListener target) {
            this.target = target;
            request.setCallback(this);
            ZippieApplication.imageLoader.add(request);
        }

        @Override
        public void onDownloadComplete(final DownloadRequest request) {
            // Posting moves the target's callback onto the main thread. The File is built from the
            // path of the destination URI, so it fits a file URI such as the one
            // DownloadRequest.create sets.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onComplete(new File(request.getDestinationUri().getPath()), new DownloadResult(request));
                }
            });
        }

        @Override
        public void onDownloadFailed(DownloadRequest request, int errorCode, final String errorMessage) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError(new IOException(errorMessage));
                }
            });
        }

        @Override
        public void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress) {
        }
    }
}
