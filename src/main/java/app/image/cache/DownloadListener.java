/*
 * Receives download callbacks from FileLoader for an ImageLoader. Each callback records progress
 * per key in the owner's progress map, or clears it when the download ends. Success and failure
 * write a media status for the message through MessageDao, then post a notification task to the
 * stage queue. Progress notifications are throttled through the owner's shared timestamp, and a
 * successful file is handed back to the owner to save.
 */
package app.image.cache;

import app.calllog.db.MessageDao;
import app.download.FileLoader;

import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.utils.Utils;

import java.io.File;

public class DownloadListener implements FileLoader.FileLoadListener {
    public final ImageLoader owner;

    public DownloadListener(ImageLoader imageLoader) {
        this.owner = imageLoader;
    }

    @Override
    public void onProgress(String key, float progress) {
    }

    @Override
    public void onProgressDetailed(String key, String messageId, float progress) {
        // Progress is stored on every call; only the notification below is throttled.
        ImageLoader.getProgressByKey(this.owner).put(key, Float.valueOf(progress));
        long currentTime = System.currentTimeMillis();
        // Notify about progress at most once every 500 ms
        if (this.owner.timestamp == 0 || this.owner.timestamp < currentTime - 500) {
            // The timestamp lives on the owner, so all keys share one 500 ms window, and progress
            // from one download can hold back another's notification.
            this.owner.timestamp = currentTime;
            Utils.runOnStageQueue(new MediaDownloadProgressTask(this, messageId, progress));
        }
    }

    @Override
    public void onSuccess(String key, String messageId, File file, int type) {
        ImageLoader.getProgressByKey(this.owner).remove(key);
        // Update the status row if the message already has one, otherwise insert it, so each
        // message keeps a single status.
        if (MessageDao.getInstance().hasMediaStatus(messageId)) {
            MessageDao.getInstance().updateMediaStatus(messageId, MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
        } else {
            MessageDao.getInstance().insertMediaStatus(messageId, MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
        }
        Utils.runOnStageQueue(new MediaDownloadSuccessTask(this, messageId));
        // The file is saved after the status write and the success notification are queued.
        ImageLoader.saveFileFor(this.owner, key, file, type);
    }

    @Override
    public void onFailure(String key, String messageId, int type) {
        ImageLoader.getProgressByKey(this.owner).remove(key);
        // Same update-or-insert as on success, with the fail code.
        if (MessageDao.getInstance().hasMediaStatus(messageId)) {
            MessageDao.getInstance().updateMediaStatus(messageId, MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode());
        } else {
            MessageDao.getInstance().insertMediaStatus(messageId, MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode());
        }
        Utils.runOnStageQueue(new MediaDownloadFailTask(this, messageId));
    }

    @Override
    public void onRemoved(String fileName) {
    }
}
