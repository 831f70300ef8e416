/*
 * Posts a mediaDownloadFail notification with the message id; DownloadListener queues it after
 * recording the failed status.
 */
package app.image.cache;

import app.notify.NotificationCenter3;

public class MediaDownloadFailTask implements Runnable {
	public final DownloadListener listener;
	public final String messageId;

	public MediaDownloadFailTask(DownloadListener listener, String messageId) {
		this.listener = listener;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		NotificationCenter3.getInstance().postNotification(NotificationCenter3.mediaDownloadFail, new Object[] { this.messageId });
	}
}
