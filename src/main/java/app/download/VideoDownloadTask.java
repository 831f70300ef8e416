/*
 * Downloads the video attached to one message, identified by its sequence, and reports the result
 * through a VideoDownloadListener. startDownload works on Utils.stageQueue: it looks up the
 * message and skips the download if the local file already exists. Otherwise it fetches the file
 * transfer record and queues a thumbnail fetch and the main DownloadRequest on
 * ZippieApplication.imageLoader. The static onDownload* methods take progress, completion and
 * failure, move the finished file, rewrite the message content and record a media status row.
 * Every listener call is posted to Utils.progressUiQueue.
 */
package app.download;

import app.parcel.FileAttachment;
import app.download.fetch.DownloadUtils;
import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.file.upload.FileUploader;
import app.util.FileUtils;
import app.util.StorageUtils;
import app.image.ImageProcessor;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class VideoDownloadTask {

    public static final String TAG = "VideoDownloadOperation";
    public String messageSequence;
    public VideoDownloadListener listener;

    public interface VideoDownloadListener {
        void onSuccess(VideoDownloadTask video);
        void onProgress(VideoDownloadTask video, float progress);
        void onFailure(VideoDownloadTask video);
    }

    public void setListener(VideoDownloadListener listener) {
        this.listener = listener;
    }

    public VideoDownloadListener getListener() {
        return listener;
    }

    /**
     * Holds only the main video request. The thumbnail request is never stored, so cancel() cannot
     * stop it.
     */
    public DownloadRequest request;
    /**
     * Set by cancel() under the task's lock. startDownload checks it before the file transfer
     * lookup and again inside that lock before creating the request.
     */
    public boolean cancelled;

    private boolean isCancelled() {
        return cancelled;
    }

    private void onRequestCreated(DownloadRequest request) {

    }

    public String getMessageSequence() {
        return messageSequence;
    }

    public VideoDownloadTask(String messageSequence) {
        this.messageSequence = messageSequence;
    }

    public void startDownload() {
        Utils.stageQueue.postRunnable(() -> {
            try {
                // An empty sequence is thrown as an exception, so the catch below reports
                // onFailure like any other error.
                if (TextUtils.isEmpty(messageSequence)) {
                    throw new NullPointerException("messageSequence is null");
                }
                MessageObject messageObject = SdkRegistry.getInstance().getMedia().getMessage(messageSequence);
                // If the file named in the message content already exists locally, no download is
                // made and onSuccess is posted directly.
                if (!FileUtils.exists(ImageProcessor.getLocalPath(messageObject.getMessageContentBodyObject().getMessageContent()))) {
                    if (isCancelled()) {
                        return;
                    }
                    FileAttachment fileAttachment = FileUploader.fetchFileTransfer(ImageProcessor.getFileId(messageObject.getMessageContentBodyObject().getMessageContent()),
                            messageObject.getMessageContentBodyObject().getGroupId());
                    // A missing record or an empty link ends in onFailure through the catch.
                    if (fileAttachment == null || TextUtils.isEmpty(fileAttachment.getLink())) {
                        throw new NullPointerException("fileId is null");
                    }
                    // The thumbnail goes into the hidden thumbnail folder as its own resumable
                    // request. Its outcome does not reach this task's listener.
                    if (!TextUtils.isEmpty(fileAttachment.getThumb())) {
                        File tumbnail = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/" + FileUtils.getFileName(fileAttachment.getThumb()));
                        DownloadRequest downloadThumb = new DownloadRequest(Uri.parse(fileAttachment.getThumb()))
                                .setDestinationUri(Uri.fromFile(tumbnail))
                                .setPriority(DownloadRequest.Priority.NORMAL)
                                .setResumable(true);
                        ZippieApplication.imageLoader.add(downloadThumb);
                    }
                    // This block takes the same lock as cancel(). Either cancel() sees the stored
                    // request and cancels it by sequence, or this block sees cancelled and returns
                    // without queuing anything. In both cases the listener hears nothing.
                    synchronized (this) {
                    if (isCancelled()) {
                        return;
                    }
                    request = new DownloadRequest(Uri.parse(fileAttachment.getLink()))
                            .setDestinationUri(Uri.fromFile(getDownloadFile(fileAttachment)))
                            .setPriority(DownloadRequest.Priority.NORMAL)
                            .setResumable(true)
                            .setCallback(new VideoDownloadCallback(this, messageObject));
                    ZippieApplication.imageLoader.add(request);
                    }
                } else {
                    Utils.progressUiQueue.post(() -> {
                        listener.onSuccess(this);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.progressUiQueue.post(() -> {
                    listener.onFailure(this);
                });
            }
        });
    }

    public void cancel() {
        synchronized (this) {
        cancelled = true;
        DownloadRequest request = this.request;
        if (request != null) {
            ZippieApplication.imageLoader.cancel(request.getSequence());
        }
        }
    }

    /**
     * Runs on the calling thread. It posts progress 1, moves the downloaded cache file into its
     * output folder, updates the message content, notifies the listener, and finally records the
     * media status.
     */
    private void handleSuccess(DownloadRequest request, MessageObject messageObject) {
        Utils.progressUiQueue.post(() -> {
            listener.onProgress(this, 1f);
        });
        File tempFile = new File(request.getDestinationUri().getPath());
        try {
            String directory = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Media/";
            FileUtils.createDirectory(new File(directory));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The output file keeps the cache file's name. buildOutputFile returns null on
        // IOException, and null counts as a failure below.
        File newFile = buildOutputFile(FileUtils.getFileName(request.getDestinationUri().getPath()));
        int mediaStatus;
        // File.renameTo returns false when the move does not happen. Then DOWNLOAD_FAIL is
        // recorded and onFailure is posted.
        if (newFile != null && tempFile.renameTo(newFile)) {
            // should update message db when if rename file success.
            if (SaveData.getInstance().isAutoSaveMedia()) {
                Utils.insertVideoToGallery(ZippieApplication.instance.getContentResolver(), newFile);
            }
            // A failure to rewrite the message content is only printed; the download still reports
            // success.
            try {
                updateMessageContent(messageObject, newFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaStatus = MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode();
            Utils.progressUiQueue.post(() -> {
                listener.onSuccess(VideoDownloadTask.this);
            });
        } else {
            mediaStatus = MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode();
            Utils.progressUiQueue.post(() -> {
                listener.onFailure(this);
            });
        }
        // Upserts the status: it updates the row for this sequence when one exists and inserts one
        // otherwise.
        if (MessageDao.getInstance().hasMediaStatus(messageSequence)) {
            MessageDao.getInstance().updateMediaStatus(messageSequence, mediaStatus);
        } else {
            MessageDao.getInstance().insertMediaStatus(messageSequence, mediaStatus);
        }
    }

    /**
     * Deletes any partial file at the download destination before recording DOWNLOAD_FAIL and
     * posting onFailure.
     */
    private void handleFailure(DownloadRequest request, MessageObject messageObject) {
        File file = new File(request.getDestinationUri().getPath());
        if (file.exists()) {
            file.delete();
        }
        if (MessageDao.getInstance().hasMediaStatus(messageSequence)) {
            MessageDao.getInstance().updateMediaStatus(messageSequence, MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode());
        } else {
            MessageDao.getInstance().insertMediaStatus(messageSequence, MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode());
        }
        Utils.progressUiQueue.post(() -> {
            listener.onFailure(this);
        });
    }

    private void handleProgress(DownloadRequest request, float progress, MessageObject messageObject) {
        Utils.progressUiQueue.post(() -> {
            // The incoming value is a percentage, so 45 becomes 0.45 for the listener.
            listener.onProgress(this, progress / 100f);
        });
    }

    @NonNull
    private File getDownloadFile(FileAttachment imageAttachment) throws IOException {
        return DownloadUtils.getCacheFile(imageAttachment.getLink());
    }

    @NonNull
    private File buildOutputFile(String fileName)  {
        try {
            if (SaveData.getInstance().isAutoSaveMedia()) {
                return new File(StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Media/" + fileName);
            } else {
                try {
                    String directory = StorageUtils.getExternalStoragePath() + "/Vodi/.message/video/";
                    FileUtils.createDirectory(new File(directory));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/video/" + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updateMessageContent(MessageObject messageObject, File newFile) throws Exception {
        // Reads name, file id, link and thumbnail from the current content, then rebuilds the
        // content around the new local path.
        String messageContentFromServer = messageObject.getMessageContentBodyObject().getMessageContent();
        String fileName = ImageProcessor.getFileName(messageContentFromServer);
        String fileId = ImageProcessor.getFileId(messageContentFromServer);
        String link = ImageProcessor.getLink(messageContentFromServer);
        String thumb = ImageProcessor.getThumbnailPath(messageContentFromServer);
        String messageContent;
        if (!TextUtils.isEmpty(link) && link.equals("vodi://default")) {
            messageContent = Utils.buildMessageJson(fileName, newFile.getPath(), fileId, null, null);
        } else {
            messageContent = Utils.buildMessageJson(fileName, newFile.getPath(), fileId, link, thumb);
        }
        ZippiLog.e(VideoDownloadTask.class.getName()  + " After gen message content and update to db after download video complete: " + messageContent);
        // The rebuilt content is nested under key "f". Every backslash is then removed from the
        // serialized text.
        JSONObject f = new JSONObject();
        f.put("f", messageContent);
        // The database update gets a fresh object carrying only seqSend and the new content. The
        // in-memory message gets the same string, so holders of it see the local path.
        MessageObject messageObjectUpdated = new MessageObject();
        MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
        messageContentBodyObject.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
        messageContentBodyObject.setMessageContent(f.toString().replaceAll("\\\\", ""));
        messageObjectUpdated.setMessageContentBodyObject(messageContentBodyObject);
        MessageDao.getInstance().updateMessageContent(messageObjectUpdated);
        messageObject.getMessageContentBodyObject().setMessageContent(f.toString().replaceAll("\\\\", ""));
    }

    /**
     * These three static methods forward to the private handlers, so code outside this class can
     * drive a task's progress, success and failure.
     */
    public static void onDownloadProgress(VideoDownloadTask task, DownloadRequest request, float progress, MessageObject messageObject) {
        task.handleProgress(request, progress, messageObject);
    }

    public static void onDownloadComplete(VideoDownloadTask task, DownloadRequest request, MessageObject messageObject) {
        task.handleSuccess(request, messageObject);
    }

    public static void onDownloadFailed(VideoDownloadTask task, DownloadRequest request, MessageObject messageObject) {
        task.handleFailure(request, messageObject);
    }

}
