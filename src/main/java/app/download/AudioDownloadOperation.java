/*
 * Wraps one audio download keyed by a message sequence. start hands a worker to the stage queue.
 * That worker reports back through the listener and uses the static bridges to reach the private
 * path-building and saving helpers. Saving writes the downloaded path and file id back into the
 * message's stored content, so a later read finds the id after the ';'.
 */
package app.download;

import app.calllog.db.MessageDao;
import app.parcel.FileAttachment;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.StorageUtils;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nhiệm vụ :  kích hoạt download
 */
public class AudioDownloadOperation {
    public String sequence;
    public DownloadListener listener;

    public AudioDownloadOperation(String sequence) {
        this.sequence = sequence;
    }

    public static String getSequence(AudioDownloadOperation downloadOperation) {
        return downloadOperation.sequence;
    }

    public static DownloadListener getListener(AudioDownloadOperation downloadOperation) {
        return downloadOperation.listener;
    }

    public static String buildFilePath(AudioDownloadOperation downloadOperation, FileAttachment info) {
        return downloadOperation.buildFilePath(info);
    }

    public static void saveFileInfo(AudioDownloadOperation downloadOperation, MessageObject vodiMessage, String file, String id) {
        downloadOperation.saveFileInfo(vodiMessage, file, id);
    }

    public String getSequence() {
        return sequence;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void cancel() {

    }

    /**
     * Callbacks run on the thread that runs AudioDownloadTask, which start posts to
     * Utils.stageQueue, not on the manager's queue.
     */
    public interface DownloadListener {
        void onDownloadSuccess(AudioDownloadOperation task);

        void onDownloadProgress(AudioDownloadOperation task, float progress);

        void onDownloadFailed(AudioDownloadOperation task);
    }

    /**
     * start does no bookkeeping itself; the enqueue and drain runnables raise the active count
     * before calling it.
     */
    public void start() {
        Utils.stageQueue.postRunnable(new AudioDownloadTask(this));
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh message that carries only the id, the seqSend value and new content, and
     * hands it to the DAO update. The content is JSON with "f" set to file + ";" + id and "d" set
     * to the duration. For example, file "/m/a.amr" with id "x" gives "f":"/m/a.amr;x", which
     * AudioDownloadTask splits to read "x". A JSONException is printed and whatever JSON was built
     * is still saved.
     */
    private void saveFileInfo(MessageObject vodiMessage, String file, String id) {
        MessageObject messageObject = new MessageObject();
        messageObject.setMessageId(vodiMessage.getMessageId());

        MessageContentBodyObject ctnObject = new MessageContentBodyObject();
        ctnObject.setSeqSend(vodiMessage.getMessageContentBodyObject().getSeqSend());

        String content = file + ";" + id;

        JSONObject json = new JSONObject();
        try {
            json.put("f", content);
            json.put("d", vodiMessage.getMessageContentBodyObject().getDurationTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ctnObject.setMessageContent(json.toString());
        messageObject.setMessageContentBodyObject(ctnObject);
        MessageDao.getInstance().updateMessageContent(messageObject);
    }

    /**
     * nhiem vu build file path
     */
    private String buildFilePath(FileAttachment info) {
        // Returns null when info or its link is null. The extension is whatever follows the link's
        // last '.', so ".../voice.amr" gives "amr". With no '.', lastIndexOf gives -1 and the
        // whole link becomes the extension. The file name is the formatted current timestamp plus
        // that extension.
        if (info != null) {
            if (info.getLink() == null) {
                return null;
            }
        } else {
            return null;
        }
        String ext = info.getLink().substring(info.getLink().lastIndexOf(".") + 1, info.getLink().length());
        String fileName = "" + DateUtils.formatTimestamp(DateUtils.timestamp("MM/dd/yyyy HH:mm:ss Z"));
        fileName += Constants.DOT_SYMBOL + ext;

        String path = null;
        try {
            path = StorageUtils.getExternalStoragePath();
            path = path + "/Vodi/Vodi Media/";
            path = path + fileName;
            File file = null;
            // Creates the parent folder of the target path. An IOException from the storage lookup
            // or the folder creation returns null.
            FileUtils.createDirectory(new File(path.substring(0, path.lastIndexOf("/"))));
            file = new File(path);

        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }

        return path;
    }

}
