/*
 * Downloads every image of one sticker into its own directory under the task's storage path, then
 * writes the sticker's metadata beside them, reporting STATUS_STARTED, then STATUS_COMPLETED or
 * STATUS_ERROR through the shared StickerPackageTask. run validates the task, creates the package
 * and sticker directories, asks the web service for the sticker's image list, and queues one
 * DownloadRequest per image. It then waits up to TIMEOUT_SECONDS on a CountDownLatch sized to the
 * image count, which the tracking listeners share along with a failure flag. Any failure deletes
 * the sticker directory and sets STATUS_ERROR.
 */
package com.valretia.zippie.sdk.tasks;

import app.parcel.SignedRequest;
import app.download.StickerTrackingListener;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.file.upload.ServiceFactory;
import app.util.ErrorMapper;
import app.util.FileUtils;

import android.net.Uri;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.StickerBean;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.RetrofitError;

public class StickerDownloadRunnableV2 implements Runnable {
	public static final String TAG = "StickerDownloadRunnableV2";

	public static final int STATUS_ERROR               = -10;
	public static final int STATUS_STARTED             = 11;
	public static final int STATUS_COMPLETED           = 12;

	public final StickerPackageDownloadRunnableV2.StickerPackageTask task;
	/**
	 * This is the total wait for all images of one sticker, not a wait per image.
	 */
	public static final long TIMEOUT_SECONDS         = 15;

	public StickerDownloadRunnableV2(StickerPackageDownloadRunnableV2.StickerPackageTask task) {
		this.task = task;
	}

	private void deleteFile(File destinationDir) {
		try {
			FileUtils.deleteDirectory(destinationDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void validateParams() throws Exception {
		if (this.task == null) {
			throw new StickerDownloadException("sticker task is null");
		}
		if (TextUtils.isEmpty(this.task.getPackageId())) {
			throw new StickerDownloadException("PackageId is null");
		}

		if (TextUtils.isEmpty(this.task.getStickerId())) {
			throw new StickerDownloadException("StickerId is null");
		}

		if (TextUtils.isEmpty(this.task.getStoragePath())) {
			throw new StickerDownloadException("StickersStoragePath is null");
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// Stays null until prepareDirectory succeeds, so earlier failures pass null to
		// cleanupAndFail. deleteFile catches any exception that causes.
		File destinationDir = null;
		try {
			task.setStatus(STATUS_STARTED);
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			this.validateParams();
			destinationDir = this.prepareDirectory();

			StickerBean stickerInfo = fetchStickerBean();

			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// The latch starts at the image count, so 3 images give a count of 3. With no images
			// it starts at zero, await returns true at once, and only the metadata is written. A
			// null stickerInfo throws here and ends in the generic catch.
			final CountDownLatch downloadSignal = new CountDownLatch(stickerInfo.getImages().size());
			// set by the listener when an image download fails
			final AtomicBoolean failed = new AtomicBoolean();
			failed.set(false);
			for (int i = 0; i < stickerInfo.getImages().size(); i++) {
				//download image
				DownloadRequest downloadSticker = new DownloadRequest(Uri.parse(stickerInfo.getImages().get(i)))
							.setDestinationUri(Uri.fromFile(new File(destinationDir, FileUtils.getFileName(stickerInfo.getImages().get(i)))))
							.setPriority(DownloadRequest.Priority.NORMAL)
							.setResumable(true)
							.setCallback(new StickerTrackingListener(this, downloadSignal, failed));
				ZippieApplication.imageLoader.add(downloadSticker);
			}

			// await returns false if the count has not reached zero in time. The sticker then
			// fails even though its requests may still be queued.
			boolean done = downloadSignal.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
			if (!done) {
				cleanupAndFail(destinationDir);
				return;
			}

			// The flag is read only after the latch completes, so a single failed image fails the
			// whole sticker.
			if (failed.get()) {
				cleanupAndFail(destinationDir);

			} else {
				//create metadata file
				File metaFile = new File(destinationDir.toString() + "/metadata");
				if (!metaFile.exists()) {
					metaFile.createNewFile();
				}

				if (metaFile.exists()) {
					FileWriter fw = new FileWriter(metaFile);
					try {
						fw.write(stickerInfo.getMetadata());
					} finally {
						fw.close();
					}
				}

				task.setStatus(STATUS_COMPLETED);
			}
		} catch (IOException e) {
			cleanupAndFail(destinationDir);
			e.printStackTrace();
		} catch (InterruptedException e) {
			cleanupAndFail(destinationDir);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			cleanupAndFail(destinationDir);
		}
	}

	/**
	 * Only the sticker directory is deleted; the package directory made by prepareDirectory stays.
	 */
	private void cleanupAndFail(File destinationDir) {
		this.deleteFile(destinationDir);
		this.task.setStatus(STATUS_ERROR);
	}

	private File prepareDirectory() throws Exception {
		// Paths are joined by plain concatenation, so getStoragePath must end with a separator. A
		// storage path of /data/stickers/ with package 42 gives /data/stickers/42, and sticker 7
		// gives /data/stickers/42/7.
		File packageDir = new File(this.task.getStoragePath() + this.task.getPackageId());
		if (!packageDir.exists() && !packageDir.mkdirs()) {
			throw new StickerDownloadException("cannot create package folder " + packageDir.getPath()
					+ " on SD CARD");
		}

		File stickerDir = new File(this.task.getStoragePath() + this.task.getPackageId() + "/" + this.task.getStickerId());
		if (!stickerDir.exists() && !stickerDir.mkdirs()) {
			throw new StickerDownloadException("cannot create sticker folder " + stickerDir.getPath()
					+ " on SD CARD");
		}

		return stickerDir;
	}

	/**
	 * Returns null without calling the service when the network is unavailable, and also after a
	 * RetrofitError, which is mapped through ErrorMapper and swallowed. Any other exception is
	 * rethrown to run.
	 */
	private StickerBean fetchStickerBean() throws Exception {
		StickerBean stickerInfo = null;
		try {
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				List<NamedValue> param = new ArrayList<NamedValue>();
				param.add(new NameValuePair("pakage-id", this.task.getPackageId()));
				param.add(new NameValuePair("sticker-id", this.task.getStickerId()));

				IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest sign = new SignedRequest();
				sign.signAndStore(param, false);

				stickerInfo = client.getStickerById(this.task.getAccessToken(), this.task.getPackageId(),
						this.task.getStickerId(), sign.getAppKey(), sign.getParams(), sign.getToken());
			}
		} catch (RetrofitError err) {
			ErrorMapper.getInstance().toErrorResult(err);
			err.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return stickerInfo;
	}

	class StickerDownloadException extends RuntimeException {
		public StickerDownloadException (String message) {
			super ("StickerDownloadException error" + message);
		}
	}
}
