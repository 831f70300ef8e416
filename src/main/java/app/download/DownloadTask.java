/*
 * Holds one file download's parameters: URL, cache id, destination name, thumbnail flag and tag.
 * It also holds the download's listener and a cancelled flag. start() posts a MediaDownloadTask
 * that wraps this object, and the static accessors let that task read the flag and the listener.
 * Two helpers build a destination path from a file name, creating its folder first.
 */
package app.download;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.image.cache.ImageFetcher;
import app.util.FileUtils;
import app.util.StorageUtils;

import java.io.File;
import java.io.IOException;

public class DownloadTask {

    public interface ItemDownloadListener {
        public void onSuccess(DownloadTask task, File id);

        public void onFailure(DownloadTask task, int errCode);

        public void onProgress(DownloadTask task, float progress);
    }

    public String url;
    public String fileName;
    public String fileId;
    public String tag;
    public ItemDownloadListener listener;
    public boolean thumbnail;
    /**
     * Only cancel() sets this. Nothing in this class stops work already posted; the flag is read
     * through isTaskCancelled.
     */
    public boolean cancelled;

    public DownloadTask(String fileCacheId, String downloadUrl, String destFilename, boolean isThumbnailRequest, String fileTag) {
        fileId = fileCacheId;
        url = downloadUrl;
        fileName = destFilename;
        thumbnail = isThumbnailRequest;
        tag = fileTag;
    }

    public static boolean isTaskCancelled(DownloadTask task) {
        return task.isCancelled();
    }

    public static ItemDownloadListener getTaskListener(DownloadTask task) {
        return task.listener;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    public void start() {
        // The download runs on Utils.stageQueue, which is a different queue from FileLoader's
        // download queue.
        Utils.stageQueue.postRunnable(new MediaDownloadTask(this));
    }

    public void setListener(ItemDownloadListener listr) {
        listener = listr;
    }

    public ItemDownloadListener getListener() {
        return listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Thumbnails become "thumbnail_<name>.png" in a hidden thumbnail folder. Other files become
     * "<name>.<type>", with jpg when type is null. gif files, and all files when auto-save is on,
     * go to the public images folder; the rest go to a hidden photo folder. For example ("a",
     * false, null) with auto-save off ends in "/.message/photo/a.jpg". A failure to create the
     * folder propagates as IOException.
     */
    public static String buildPath(String fileName, boolean thumb, String type) throws IOException {
        String method;
        String path;
        String filename;
        File tempFile;
        if (thumb) {
            method = "thumbnail_" + fileName + ".png";
            filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/.message/thumbnail/";
        } else {
            method = fileName + "." + (type != null ? type : "jpg");
            // The comparison is case-sensitive, so "GIF" takes the non-gif branch.
            if (type != null && type.equals("gif")) {
                filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/Vodi Images/";
            } else {
                if (!SaveData.getInstance().isAutoSaveMedia()) {
                    filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/.message/photo/";
                }
                else {
                    filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/Vodi Images/";
                }
            }

        }
        tempFile = new File(filename);
        FileUtils.createDirectory(tempFile);
        path = filename + method;

        return path;
    }


    /**
     * Builds the same file name as buildPath. For example ("a", true, null) gives
     * "<cacheDir>/thumbnail_a.png".
     */
    public String buildLocalPath(String fileName, boolean thumb, String type) throws IOException {
        String method;
        String path;
        String filename;
        File tempFile;
        if (thumb) {
            method = "thumbnail_" + fileName + ".png";
            filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/.message/thumbnail/";
        } else {
            method = fileName + "." + (type != null ? type : "jpg");
            if (type != null && type.equals("gif")) {
                filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/Vodi Images/";
            } else {
                if (!SaveData.getInstance().isAutoSaveMedia()) {
                    filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/.message/photo/";
                }
                else {
                    filename = StorageUtils.getExternalStoragePath() + "/" + "Vodi" + "/Vodi Images/";
                }
            }

        }
        // the folder chosen above is not used; the file goes to the image cache directory
        tempFile = ImageFetcher.getImageCacheDir();
        FileUtils.createDirectory(tempFile);
        path = tempFile.toString() + "/" + method;

        return path;
    }

}
