/*
 * Posts a mediaDownloadSuccess notification with the message id; DownloadListener queues it after
 * marking the media status successful and before saving the file.
 */
package app.image.cache;

import app.notify.NotificationCenter3;

public class MediaDownloadSuccessTask implements Runnable {
	public final DownloadListener listener;
	public final String messageId;

	public MediaDownloadSuccessTask(DownloadListener listener, String messageId) {
		this.listener = listener;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		NotificationCenter3.getInstance().postNotification(NotificationCenter3.mediaDownloadSuccess, new Object[] { this.messageId });
	}
}
