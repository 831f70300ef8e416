/*
 * Builds a single-file download from a URL, folder and file name, queues it on the shared
 * ZippieApplication.imageLoader, and reports the outcome to an IntroduceDownloadCallback as
 * STATUS_FAILED or STATUS_SUCCESS. run only validates and enqueues. The result arrives later
 * through the public static notify methods, which forward to private handlers. A failure before
 * enqueuing is reported from run itself.
 */
package com.valretia.zippie.sdk.tasks;

import app.download.IntroduceDownloadListener;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class IntroduceDownloadRunnable implements Runnable {
	public static final int STATUS_FAILED            = -1;
	public static final int STATUS_SUCCESS           = 1;
	public static final String TAG = "IntroduceDownloadRunnable";

	public final IntroduceDownloadCallback task;
	/**
	 * This class reads the flag only at the start of run, so a cancel after the request is queued
	 * is not checked here.
	 */
	public final AtomicBoolean cancelled = new AtomicBoolean();

	public String url;
	public String folder;
	public String fileName;

	public IntroduceDownloadRunnable(String url, String folder, String fileName
										 , IntroduceDownloadCallback task) {
		this.task = task;
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
	}

	public interface IntroduceDownloadCallback {
		public void onResult(IntroduceDownloadRunnable runnable, int result);
	}

	/**
	 * The notify methods are public static entry points, so code outside this class can reach the
	 * private onStatus, onFailure and onSuccess handlers.
	 */
	public static void notifyStatus(IntroduceDownloadRunnable r, DownloadRequest request, int status) {
		r.onStatus(request, status);
	}

	public static void notifyFailure(IntroduceDownloadRunnable r, DownloadRequest request) {
		r.onFailure(request);
	}

	public static void notifySuccess(IntroduceDownloadRunnable r, DownloadRequest request) {
		r.onSuccess(request);
	}

	public String getFileName() {
		return this.fileName;
	}

	private void onStatus(DownloadRequest request, int status) {
		// progress updates are not reported to the task
	}

	private void onFailure(DownloadRequest request) {
		task.onResult(this, STATUS_FAILED);
	}

	private void onSuccess(DownloadRequest request) {
		task.onResult(this, STATUS_SUCCESS);
	}

	/**
	 * Empty strings fail the same as null, since TextUtils.isEmpty treats both as empty. The
	 * thrown runtime exception is caught in run and reported as STATUS_FAILED.
	 */
	private void validateParams() {
		if (this.task == null) {
			throw new IntroducDownloadRunnableException("mTask is null");
		}
		if (TextUtils.isEmpty(fileName)) {
			throw new IntroducDownloadRunnableException("mFileName is null");
		}
		if (TextUtils.isEmpty(folder)) {
			throw new IntroducDownloadRunnableException("mFolder is null");
		}
		if (TextUtils.isEmpty(url)) {
			throw new IntroducDownloadRunnableException("mUrl is null");
		}
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		try {
			// A thread that is interrupted, or a runnable cancelled before it starts, takes the
			// failure path without queuing anything. Thread.interrupted also clears the flag it
			// reads.
			if (Thread.interrupted() || isCancelled() ) {
				throw new InterruptedException();
			}

			this.validateParams();

			DownloadRequest downloadSticker = DownloadRequest.create(url, folder, fileName,
			DownloadRequest.Priority.NORMAL, true);
			downloadSticker.setCallback(new IntroduceDownloadListener(this));
			ZippieApplication.imageLoader.add(downloadSticker);
		} catch (InterruptedException e) {
			e.printStackTrace();
			this.task.onResult(this, STATUS_FAILED);
		} catch (Exception e) {
			e.printStackTrace();
			this.task.onResult(this, STATUS_FAILED);
		} finally {
			// Clears any interrupt status so it does not carry over to whatever this thread runs
			// next.
			Thread.interrupted();
		}
	}

	class IntroducDownloadRunnableException extends RuntimeException {
		public IntroducDownloadRunnableException (String message) {
			super (message);
		}
	}

	public final void cancel() {
		cancelled.set(true);
	}
}
