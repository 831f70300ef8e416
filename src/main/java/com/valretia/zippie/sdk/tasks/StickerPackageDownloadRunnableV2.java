/*
 * Downloads a sticker package as a zip, unpacks it under the task's storage path and registers
 * each of its stickers, reporting STATUS_STARTED, STATUS_COMPLETED or STATUS_ERROR through
 * StickerPackageTask. run only validates the task and queues the zip download into a cache file.
 * processDownloadedFile, reached through the static processDownload, takes the file from the
 * request's destination URI and does the unpacking. StickerDownloadRunnableV2 uses the same task
 * type and passes its own status codes, -10, 11 and 12, through the same setStatus.
 */
package com.valretia.zippie.sdk.tasks;

import app.parcel.SignedRequest;
import app.download.fetch.DownloadUtils;
import app.download.StickerDownloadManager;
import app.download.StickerPackageListener;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.file.upload.ServiceFactory;
import app.util.ErrorMapper;
import app.util.FileUtils;
import app.api.SdkRegistry;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.RetrofitError;

public class StickerPackageDownloadRunnableV2 implements Runnable {

	public final static int STATUS_ERROR             = -1;
	public final static int STATUS_STARTED           = 0;
	public final static int STATUS_COMPLETED         = 1;

	/**
	 * This class reads the flag only at the start of run, so a cancel after the zip is queued is
	 * not checked here.
	 */
	public final AtomicBoolean cancelled = new AtomicBoolean();

	public final StickerPackageTask task;

	public StickerPackageDownloadRunnableV2(StickerPackageTask downloadTask) {
		task = downloadTask;
	}

	/**
	 * These public static methods let code outside the class reach the private onFailure and
	 * processDownloadedFile.
	 */
	public static void notifyFailure(StickerPackageDownloadRunnableV2 r) {
		r.onFailure();
	}

	public static void processDownload(StickerPackageDownloadRunnableV2 r, DownloadRequest request) {
		r.processDownloadedFile(request);
	}

	private void onFailure() {
		this.task.setStatus(STATUS_ERROR);
	}

	private void validateParams() {
		if (this.task == null) {
			throw new StickerPackageDownloadException("stickerTask is null");
		}

		if (TextUtils.isEmpty(this.task.getPackageUrl())) {
			throw new StickerPackageDownloadException("package zip url is null");
		}

		if (TextUtils.isEmpty(this.task.getStoragePath())) {
			throw new StickerPackageDownloadException("destination zip path is null");
		}
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		try {
			// Before continuing, checks to see that the Thread hasn't been
			// interrupted
			this.task.setStatus(STATUS_STARTED);
			if (Thread.interrupted() || isCancelled()) {
				throw new InterruptedException();
			}

			this.validateParams();

			// The zip first lands in the cache file that DownloadUtils.getCacheFile gives for the
			// URL, not in the storage path; processDownloadedFile moves it later.
			DownloadRequest downloadSticker = new DownloadRequest(Uri.parse(task.getPackageUrl()))
					.setDestinationUri(Uri.fromFile(DownloadUtils.getCacheFile(task.getPackageUrl())))
			.setPriority(DownloadRequest.Priority.NORMAL)
			.setResumable(true)
			.setCallback(new StickerPackageListener(this));
			ZippieApplication.imageLoader.add(downloadSticker);

		} catch (InterruptedException e) {
			this.task.setStatus(STATUS_ERROR);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			this.task.setStatus(STATUS_ERROR);
		} finally {
			Thread.interrupted();
		}
	}

	public final void cancel() {
		this.cancelled.set(true);
	}

	@NonNull
	private File getZipFile() throws IOException {
		File storage = new File(this.task.getStoragePath());
		FileUtils.createDirectory(storage);
		return new File(storage, FileUtils.getFileName(task.getPackageUrl()));
	}

	/**
	 * Returns null when offline or after a RetrofitError, which is mapped and swallowed. Other
	 * exceptions reach the catch in processDownloadedFile.
	 */
	private StickerCategoryBean fetchPackageInfo() {
		StickerCategoryBean cateInfo = null;
		try {
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				return cateInfo;
			}

			List<NamedValue> param = new ArrayList<NamedValue>();
			param.add(new NameValuePair("pakage-id", task.getPackageId()));

			IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest sign = new SignedRequest();
			sign.signAndStore(param, false);

			cateInfo = client.getStickerPackageById(task.getAccessToken(), task.getPackageId(),
					sign.getAppKey(), sign.getParams(), sign.getToken());

		} catch (RetrofitError err) {
			ErrorMapper.getInstance().toErrorResult(err);
			err.printStackTrace();
		}

		return cateInfo;
	}

	private void processDownloadedFile(DownloadRequest request) {
		File tmpDownloadedFile = new File(request.getDestinationUri().getPath());
		// Joined without a separator, so getStoragePath must end with one. The backup is this path
		// plus _tmp, for example /data/stickers/42_tmp.
		String path = this.task.getStoragePath() + this.task.getPackageId();

		File temp = new File(path + "_tmp");
		try {
			// The old package directory is moved aside and deleted once the new contents are
			// unzipped, so they do not mix with stale files. A "_tmp" directory left from an
			// earlier run is deleted first.
			if (temp.exists()) {
				FileUtils.deleteDirectory(temp);
			}

			// The rename result is not checked. When no package directory exists yet, nothing is
			// moved and temp stays absent, which also skips the restore on failure.
			new File(path).renameTo(temp);

			File zip = this.getZipFile();
			// File.renameTo reports failure as false rather than throwing, so the result is turned
			// into an exception to reach the restore path.
			boolean rename = tmpDownloadedFile.renameTo(zip);
			if (!rename) {
				throw new StickerPackageDownloadException("cannot rename temp download file " + tmpDownloadedFile.getPath()
						+ " to " + zip.getPath());
			}

			boolean unzipped = Utils.unzip(this.task.getStoragePath(), FileUtils.getFileName(this.task.getPackageUrl()));
			if (!unzipped) {
				if (zip.exists()) {
					zip.delete();
				}
				throw new StickerPackageDownloadException("cannot unzip file " + FileUtils.getFileName(this.task.getPackageUrl())
						+ " in directory " + this.task.getStoragePath());
			}

			if (zip.exists()) {
				zip.delete();
			}

			// The backup is deleted before the package info is fetched, so a later exception finds
			// no temp to restore and only sets STATUS_ERROR.
			if (temp.exists()) {
				FileUtils.deleteDirectory(temp);
			}

			// A null result, when offline or after a RetrofitError, skips sticker registration but
			// still reports STATUS_COMPLETED.
			StickerCategoryBean cateInfo = this.fetchPackageInfo();
			if (cateInfo != null) {
				for (int i = 0; i < cateInfo.getStickers().size(); i++) {
					// isEnabled chooses between copyOwnSticker and saveOwnStickerImage for each
					// sticker. Both receive the sticker id as a string and the package id.
					if (this.task.isEnabled()) {
						SdkRegistry.getInstance().getMedia().copyOwnSticker(cateInfo.getStickers().get(i).getStickerId() + "",
								cateInfo.getPackageId(), true);
					} else {
						SdkRegistry.getInstance().getMedia().saveOwnStickerImage(cateInfo.getStickers().get(i).getStickerId() + "",
								cateInfo.getPackageId(), true);
					}

					// Keys take the form packageId_stickerId, for example 42_7 for sticker 7 of
					// package 42.
					StickerDownloadManager.pendingKeys.add(cateInfo.getStickers().get(i).getPackageId()
							+ "_" + cateInfo.getStickers().get(i).getStickerId());
				}
			}

			this.task.setStatus(STATUS_COMPLETED);

		} catch (Exception e) {
			e.printStackTrace();
			// Any partly unpacked package directory is deleted, and the backup is renamed back to
			// path.
			if (temp.exists()) {
				try {
					File dir = new File(path);
					if (dir.exists()) {
						FileUtils.deleteDirectory(dir);
					}
					temp.renameTo(dir);
				} catch (Exception restoreError) {
					restoreError.printStackTrace();
				}
			}
			this.task.setStatus(STATUS_ERROR);
		}
	}

	class StickerPackageDownloadException extends RuntimeException {
		public StickerPackageDownloadException (String message) {
			super ("StickerPackageDownloadException error" + message);
		}
	}

	/**
	 * StickerDownloadRunnableV2 reads getStickerId and getAccessToken besides the package fields.
	 * Implementations receive both runnables' status codes through setStatus.
	 */
	public interface StickerPackageTask {
		void setStatus(int status);
		void setThread(Thread currentThread);
		void setPayload(byte[] buffer);
		byte[] getPayload();
		String getStickerId();
		String getAccessToken();
		String getPackageId();
		boolean isEnabled();
		boolean isOverwrite();
		String getStoragePath();
		StickerCategoryBean getCategory();
		String getPackageName();
		String getPackageUrl();
		String getThumbnailUrl();
	}
}
