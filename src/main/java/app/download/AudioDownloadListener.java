/*
 * Handles the end of one audio download. It looks up the message for the download's sequence and
 * broadcasts success or failure with it, then frees the download's place in the manager.
 */
package app.download;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.log.ZippiLog;

public class AudioDownloadListener implements AudioDownloadOperation.DownloadListener {
    public final AudioEnqueueTask enqueueTask;

    public AudioDownloadListener(AudioEnqueueTask task) {
        enqueueTask = task;
    }

    @Override
    public void onDownloadSuccess(AudioDownloadOperation task) {
        ZippiLog.v("====>> downloadAudio - success - seq: " + task.getSequence());
        MessageObject ctn = SdkRegistry.getInstance().getMedia().getMessage(task.getSequence());
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.AUDIO_DOWNLOAD_SUCCESS, ctn);
        // Both steps are posted to the manager's queue, the cancel first. The finished sequence
        // leaves the task map, then the drainer lowers the active count and may start the next
        // waiting download.
        enqueueTask.manager.cancel(task.getSequence());
        AudioDownloadManager.drainQueue(enqueueTask.manager);
    }

    /**
     * Audio progress is ignored here, so no progress notification is posted.
     */
    @Override
    public void onDownloadProgress(AudioDownloadOperation task, float progress) {

    }

    @Override
    public void onDownloadFailed(AudioDownloadOperation task) {
        ZippiLog.v("====>> downloadAudio - failed - seq: " + task.getSequence());
        MessageObject ctn = SdkRegistry.getInstance().getMedia().getMessage(task.getSequence());
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.AUDIO_DOWNLOAD_FAILED, ctn);
        enqueueTask.manager.cancel(task.getSequence());
        AudioDownloadManager.drainQueue(enqueueTask.manager);
    }
}
