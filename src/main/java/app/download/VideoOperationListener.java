/*
 * Handles progress and the end of one video download. It updates the manager's maps on the
 * callback's thread and hands broadcasts to the stage queue. On success or failure it also posts a
 * drain to free the slot.
 */
package app.download;

import com.valretia.zippie.utils.Utils;

public class VideoOperationListener implements VideoDownloadTask.VideoDownloadListener {
    /**
     * Holds the enqueue task; that task's manager field is the download manager used in every
     * callback.
     */
    public final VideoEnqueueTask manager;

    public VideoOperationListener(VideoEnqueueTask enqueueTask) {
        manager = enqueueTask;
    }

    @Override
    public void onSuccess(VideoDownloadTask task) {
        VideoDownloadManager.getProgressMap(manager.manager).remove(task.getMessageSequence());
        VideoDownloadManager.getTasks(manager.manager).remove(task.getMessageSequence());
        Utils.runOnStageQueue(new VideoSuccessNotifier(this, task));
        VideoDownloadManager.drainQueue(manager.manager);
    }

    @Override
    public void onProgress(VideoDownloadTask task, float progress) {
        VideoDownloadManager.getProgressMap(manager.manager).put(task.getMessageSequence(), progress);
        long currentTime = System.currentTimeMillis();
        // Progress is stored every time but broadcast at most once per 500 ms across all videos,
        // because the timestamp is shared. With the last broadcast at 1000, calls at 1400 and 1500
        // are not posted and a call at 1501 is.
        if (VideoDownloadManager.getLastProgressTime(manager.manager) == 0 || VideoDownloadManager.getLastProgressTime(manager.manager) < currentTime - 500) {
            VideoDownloadManager.setLastProgressTime(manager.manager, currentTime);
            Utils.runOnStageQueue(new VideoProgressNotifier(this, task, progress));
        }
    }

    @Override
    public void onFailure(VideoDownloadTask task) {
        VideoDownloadManager.getProgressMap(manager.manager).remove(task.getMessageSequence());
        VideoDownloadManager.getTasks(manager.manager).remove(task.getMessageSequence());
        Utils.runOnStageQueue(new VideoFailNotifier(this, task));
        VideoDownloadManager.drainQueue(manager.manager);
    }
}
