/*
 * Tracks a media download for MediaPagerAdapter. Progress sets the owner's isLoading flag, and
 * completion or failure clears it. Completion then queues a ShowPlayIconTask and failure queues a
 * ProgressBarHider, each built with this callback so it can reach owner and view.
 */
package app.ui.adapter;

import android.view.View;

import app.download.fetch.DownloadListener;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.Utils;

public class DownloadCallback implements DownloadListener {
	public final MediaPagerAdapter owner;
	public final View view;
	
	public DownloadCallback(MediaPagerAdapter owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onDownloadComplete(DownloadRequest downloadRequest) {
		owner.isLoading = false;
		Utils.runOnStageQueue(new ShowPlayIconTask(this));
	}

	@Override
	public void onDownloadProgress(DownloadRequest downloadRequest, long downloadedBytes, long totalBytes, int progress) {
		owner.isLoading = true;
	}

	@Override
	public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMsg) {
		owner.isLoading = false;
		Utils.runOnStageQueue(new ProgressBarHider(this));
	}
}
