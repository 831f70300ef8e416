/*
 * Downloads one audio file for a message and records the outcome. It reads a file id from the
 * message's JSON content, asks the uploader for the file's link, and downloads it synchronously
 * into a new local path. It then saves the path and id back into the message. The result is stored
 * as a media status per sequence, inserted or updated, and then passed to the operation's
 * listener, which releases the manager slot.
 */
package app.download;

import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.download.fetch.DownloadUtils;
import app.file.upload.FileUploader;
import app.parcel.FileAttachment;

import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.sdk.webservices.apache.ParseException;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nhiệm vụ :  tải về tập tin Audio
 * <p>
 * Quá trình thực hiện
 * 1. Lấy thông tin file  cần tải, đường dẫn file
 * 2. Download
 * 3. Cập nhật thông tin file đã tải về
 */
public class AudioDownloadTask implements Runnable {
    public final AudioDownloadOperation operation;

    public AudioDownloadTask(AudioDownloadOperation audioDownloadOperation) {
        this.operation = audioDownloadOperation;
    }

    /**
     * Runs on Utils.stageQueue. Every path calls the listener; paths that try a download first
     * record a media status for the sequence.
     */
    @Override
    public void run() {
        //get message object
        MessageObject vodiMessage = SdkRegistry.getInstance().getMedia().getMessage(AudioDownloadOperation.getSequence(operation));
        // Without a message or its content body nothing is downloaded; the else branch below
        // handles that case.
        if (vodiMessage != null && vodiMessage.getMessageContentBodyObject() != null) {
            String path = "";
            try {
                // Empty content, or JSON without "f", leaves path empty; the JSONException is
                // caught below, and the run ends with a failed status.
                if (!TextUtils.isEmpty(vodiMessage.getMessageContentBodyObject()
                        .getMessageContent())) {
                    JSONObject mediaJson = new JSONObject(vodiMessage
                            .getMessageContentBodyObject().getMessageContent());
                    path = mediaJson.getString("f");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // stays true (failed) unless the file is downloaded and saved
            boolean isTempFile = true;

            if (!TextUtils.isEmpty(path)) {
                // "f" holds either a bare file id or path;id as written by saveFileInfo: "abc"
                // gives "abc", and "/m/a.amr;abc" also gives "abc". Three or more parts leave
                // fileId null and count as a failure.
                String[] array = path.split(";");
                String fileId = null;

                if (array.length > 0) {
                    if (array.length == 1) {
                        fileId = array[0];

                    } else if (array.length == 2) {
                        fileId = array[1];
                    }

                }
                if (!TextUtils.isEmpty(fileId)) {
                    try {

                        // An outgoing message that is still sending returns here without writing a
                        // media status; the listener is told it failed so the manager frees it.
                        if (((vodiMessage.getIsReceiver() == 0) &&
                                (vodiMessage
                                        .getMessageContentBodyObject() != null) && (vodiMessage
                                .getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode()))) {
                            AudioDownloadOperation.getListener(operation).onDownloadFailed(operation);
                            return;
                        }

                        // An empty group id is passed when the message has none.
                        String groupId = "";
                        if (vodiMessage.getMessageContentBodyObject() != null &&
                                !TextUtils.isEmpty(vodiMessage.getMessageContentBodyObject().getGroupId())) {
                            groupId = vodiMessage.getMessageContentBodyObject().getGroupId();
                        }

                        // Looks up the transfer record for the id. A null result or an empty link
                        // skips the download and leaves the status as failed.
                        FileAttachment info = FileUploader.fetchFileTransfer(fileId, groupId);

                        if (info != null && !TextUtils.isEmpty(info.getLink())) {
                            String link = info.getLink();
                            String file = AudioDownloadOperation.buildFilePath(operation, info);

                            // A path without '/' cannot be split into folder and name, so it
                            // counts as a failure.
                            if (!TextUtils.isEmpty(file) && file.contains("/")) {
                                // Splits at the last '/' and keeps it on the folder, so
                                // "/s/m/1.amr" gives folder "/s/m/" and name "1.amr".
                                String retValue =
                                        DownloadUtils
                                                .downloadFileSync(link, file.substring(0,
                                                                file.lastIndexOf("/") + 1),
                                                        file.substring(file.lastIndexOf("/") + 1));
                                // An empty return from the synchronous download means failure;
                                // only a non-empty one leads to saving the path and id.
                                if (!TextUtils.isEmpty(retValue)) {
                                    //update to database
                                    AudioDownloadOperation.saveFileInfo(operation, vodiMessage, file, info.getId());
                                    isTempFile = false;
                                } else {
                                    isTempFile = true;
                                }
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        isTempFile = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        isTempFile = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isTempFile = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isTempFile = true;
                    }
                }
            }
            // Maps the flag to a media status code; the initial -1 is always overwritten.
            int status = -1;
            if (isTempFile) {
                status = MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode();
            } else {
                status = MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode();
            }

            // Update-or-insert by sequence: an existing status row is updated, otherwise a new one
            // is inserted.
            if (MessageDao.getInstance().hasMediaStatus(AudioDownloadOperation.getSequence(operation))) {
                MessageDao.getInstance()
                        .updateMediaStatus(AudioDownloadOperation.getSequence(operation), status);
            } else {
                MessageDao.getInstance()
                        .insertMediaStatus(AudioDownloadOperation.getSequence(operation), status);
            }
            // The status is written before the listener runs, so anything reacting to its
            // notification can already read it.
            if (isTempFile) {
                AudioDownloadOperation.getListener(operation).onDownloadFailed(operation);
            } else {
                AudioDownloadOperation.getListener(operation).onDownloadSuccess(operation);
            }
        } else {
            // A missing message shows a toast; no status is written and the listener is told it
            // failed.
            ZippiLog.toast(AudioDownloadTask.class.getName() + " :: can't find message with Sequence :: " + AudioDownloadOperation.getSequence(this.operation));
            AudioDownloadOperation.getListener(operation).onDownloadFailed(operation);
        }

    }
}
