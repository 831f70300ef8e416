/*
 * Posts a mediaDownloadProgress notification with the message id and the progress boxed as a
 * Float; DownloadListener queues it at most once per 500 ms window.
 */
package app.image.cache;

import app.notify.NotificationCenter3;

public class MediaDownloadProgressTask implements Runnable {
	public final DownloadListener listener;
	public final String messageId;
	public final float progress;

	public MediaDownloadProgressTask(DownloadListener listener, String messageId, float progress) {
		this.listener = listener;
		this.messageId = messageId;
		this.progress = progress;
	}

	@Override
	public void run() {
		NotificationCenter3.getInstance().postNotification(NotificationCenter3.mediaDownloadProgress, new Object[] { this.messageId, Float.valueOf(this.progress) });
	}
}
