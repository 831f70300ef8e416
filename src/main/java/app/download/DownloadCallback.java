/*
 * Carries a DownloadTask's events back to FileLoader. On success or failure it clears the task's
 * progress and map entries under key + "_" + thumbnail. It then schedules a queue drain so a
 * pending task can start, and passes the event on to the loader's listener if one is set. Progress
 * updates are stored in the progress map and also passed on. Key, thumbnail flag and tag all come
 * from the StartDownloadRunnable that created this callback.
 */
package app.download;

import java.io.File;

public class DownloadCallback implements DownloadTask.ItemDownloadListener {

    public final StartDownloadRunnable request;

    public DownloadCallback(StartDownloadRunnable startDownloadRunnable) {
        request = startDownloadRunnable;
    }

    @Override
    public void onSuccess(DownloadTask writer, File id) {
        // Key "abc" with thumbnail false gives "abc_false", the same key StartDownloadRunnable
        // used when it registered the task.
        FileLoader.getProgressMap(request.loader).remove(request.key + "_" + request.thumbnail);
        FileLoader.getTasks(request.loader).remove(request.key + "_" + request.thumbnail);
        // Posts a QueueDrainRunnable, which lowers the active count and may start the next pending
        // task.
        FileLoader.drainQueue(request.loader);
        if (FileLoader.getListener(request.loader) != null) {
            boolean isThumb = (request.tag != null ? writer.thumbnail : writer.thumbnail);
            // Success names a thumbnail with a "thumb_" prefix, so "pic" becomes "thumb_pic". The
            // status passed is always 0.
            String fileName = (isThumb ? "thumb_" : "") + writer.fileName;
            FileLoader.getListener(request.loader).onSuccess(fileName, writer.fileName, id, 0);
        }
    }

    @Override
    public void onFailure(DownloadTask writer, int errCode) {
        FileLoader.getProgressMap(request.loader).remove(request.key + "_" + request.thumbnail);
        FileLoader.getTasks(request.loader).remove(request.key + "_" + request.thumbnail);
        FileLoader.drainQueue(request.loader);
        if (FileLoader.getListener(request.loader) != null) {
            boolean isThumb = (request.tag != null ? writer.thumbnail : writer.thumbnail);
            // Failure names a thumbnail with a "_thumb" suffix, so "pic" becomes "pic_thumb".
            // errCode is not passed to the listener; status is 0.
            String fileName = writer.fileName + (isThumb ? "_thumb" : "");
            FileLoader.getListener(request.loader).onFailure(fileName, writer.fileName, 0);
        }
    }

    @Override
    public void onProgress(DownloadTask writer, float progress) {
        // The value stays readable through FileLoader.getProgress under the same key until success
        // or failure removes it.
        FileLoader.getProgressMap(request.loader).put(request.key + "_" + request.thumbnail, progress);
        if (FileLoader.getListener(request.loader) != null) {
            boolean isThumb = (request.tag != null ? writer.thumbnail : writer.thumbnail);
            String fileName = writer.fileName + (isThumb ? "_thumb" : "");
            FileLoader.getListener(request.loader).onProgressDetailed(fileName, writer.fileName, progress);
        }
    }
}
