/*
 * Downloads one media file, or its thumbnail, for a message, records the local path in the stored
 * message, then reports the outcome on the UI queue. run resolves a download URL from the file id
 * and streams the response into a file at a working path. It follows at most one 301, 302 or 303
 * redirect by hand, and checks the downloader's cancellation flag before each stage and before
 * each read. Only when the stream reaches its end is the file renamed to its final path and the
 * message content rewritten according to its media type. The run then ends by posting one outcome
 * runnable to Utils.progressUiQueue.
 */
package app.download;

import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.image.ImageProcessor;
import app.file.upload.FileUploader;
import app.parcel.FileAttachment;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.sdk.webservices.apache.ParseException;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaDownloadTask implements Runnable {
    /**
     * Supplies every input of the run (fileId, url, fileName, thumbnail flag and tag), and
     * DownloadTask.isTaskCancelled is queried against it at each stage.
     */
    public final DownloadTask downloader;

    public MediaDownloadTask(DownloadTask downloader) {
        this.downloader = downloader;
    }

    /**
     * status becomes true only when the read loop sees end of stream; f is the working file and
     * filePath its path, shared with the rename step after the main try.
     */
    public void run() {
        String urlString;
        boolean status = false;
        File f = null;
        URLConnection ucon = null;
        InputStream is = null;
        RandomAccessFile rafIn = null;
        String filePath = null;
        try {
            // With an empty file id nothing is fetched, status stays false and the run falls
            // through to the reset post at the end.
            if (!TextUtils.isEmpty(this.downloader.fileId)) {
                FileAttachment transfer;
                // A task cancelled before lookup gets a null transfer, hence a null URL, so it
                // also skips straight to the reset post.
                if (DownloadTask.isTaskCancelled(this.downloader)) {
                    transfer = null;
                } else {
                    transfer = FileUploader.fetchFileTransfer(this.downloader.fileId, this.downloader.url);
                }
                if (transfer != null) {
                    // The thumbnail flag picks which of the two transfer URLs is downloaded; it
                    // also decides later which JSON field receives the new path.
                    if (this.downloader.thumbnail) {
                        urlString = transfer.getThumb();
                    } else {
                        urlString = transfer.getLink();
                    }
                } else {
                    urlString = null;
                }
                // A transfer without the chosen URL skips the download the same way a missing
                // transfer does.
                if (!TextUtils.isEmpty(urlString)) {
                    // Bytes are written to this working path first and moved to
                    // DownloadTask.buildPath only after a complete read, so the final path never
                    // holds a partial file.
                    filePath = this.downloader.buildLocalPath(this.downloader.fileName, this.downloader.thumbnail, this.downloader.tag);
                    f = new File(filePath);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    if (!DownloadTask.isTaskCancelled(this.downloader)) {
                        try {
                            URL url = new URL(urlString);
                            ucon = url.openConnection();
                            // Every request carries a mobile-browser User-Agent and a Referer
                            // header; the redirect request below sets the same values.
                            ucon.addRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
                            ucon.addRequestProperty("Referer", "google.com");
                            // Connect and each read time out after 5000 ms; a read timeout throws
                            // inside the copy loop, which breaks without setting status.
                            ucon.setConnectTimeout(5000);
                            ucon.setReadTimeout(5000);
                            // Automatic redirect following is turned off, so a 3xx response
                            // arrives here unfollowed and is handled by the redirect branch below.
                            if (ucon instanceof HttpURLConnection) {
                                ((HttpURLConnection) ucon).setInstanceFollowRedirects(false);
                            }
                            // Cancellation is checked again just before connecting, so a task
                            // cancelled while the connection was being set up opens no stream and
                            // no file handle.
                            if (!DownloadTask.isTaskCancelled(this.downloader)) {
                                ucon.connect();
                                is = ucon.getInputStream();
                                // "rws" mode writes content and metadata to storage synchronously;
                                // setLength(0) truncates anything a previous attempt left in the
                                // reused working file.
                                rafIn = new RandomAccessFile(filePath, "rws");
                                rafIn.setLength(0);
                            }
                        } catch (Throwable e) {
                            // Any failure while connecting is printed and swallowed rather than
                            // ending the run; later steps decide from which of ucon, is and rafIn
                            // were set whether anything gets copied.
                            if (!(e instanceof SocketTimeoutException) && !(e instanceof UnknownHostException) && (e instanceof SocketException) && e.getMessage() != null) {
                                e.getMessage().contains("ECONNRESET");
                            }
                            e.printStackTrace();
                        }
                    }
                    if (!DownloadTask.isTaskCancelled(this.downloader)) {
                        boolean isRedirect = false;
                        if (ucon != null) {
                            if (ucon instanceof HttpURLConnection) {
                                try {
                                    // Only 301, 302 and 303 count as redirects: 302 gives true,
                                    // while 200 or 404 give false and the current stream is used
                                    // as it is.
                                    int responseCode = ((HttpURLConnection) ucon).getResponseCode();
                                    isRedirect = responseCode != 200 && (responseCode == 302 || responseCode == 301 || responseCode == 303);
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }
                            }
                        }
                        // Automatic redirects are off, so one redirect is followed by hand
                        if (isRedirect) {
                            // Both handles from the first response are closed and cleared before
                            // the target of the Location header is opened, so the copy loop only
                            // ever sees the redirected stream.
                            String redirectUrl = ucon.getHeaderField("Location");
                            if (rafIn != null) {
                                try {
                                    rafIn.close();
                                    rafIn = null;
                                } catch (Throwable e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                    is = null;
                                } catch (Throwable e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // A redirect without a Location header leaves is null, so nothing is
                            // copied and the download ends as not completed.
                            if (redirectUrl != null) {
                                try {
                                    URL url2 = new URL(redirectUrl);
                                    ucon = url2.openConnection();
                                    ucon.addRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
                                    ucon.addRequestProperty("Referer", "google.com");
                                    ucon.setConnectTimeout(5000);
                                    ucon.setReadTimeout(5000);
                                    if (ucon instanceof HttpURLConnection) {
                                        ((HttpURLConnection) ucon).setInstanceFollowRedirects(false);
                                    }
                                    // After a redirect the response code is not checked again, so
                                    // a second redirect is not followed.
                                    if (!DownloadTask.isTaskCancelled(this.downloader)) {
                                        ucon.connect();
                                        is = ucon.getInputStream();
                                        rafIn = new RandomAccessFile(filePath, "rws");
                                    }
                                } catch (Throwable e3) {
                                    if (!(e3 instanceof SocketTimeoutException) && !(e3 instanceof UnknownHostException) && (e3 instanceof SocketException) && e3.getMessage() != null) {
                                        e3.getMessage().contains("ECONNRESET");
                                    }
                                    e3.printStackTrace();
                                    // Clearing ucon on failure skips the header read below.
                                    ucon = null;
                                }
                            }
                        }
                        // length stays 0 when the header is missing, empty or cannot be read; 0
                        // disables the progress and completion posts but not the copy itself.
                        int length = 0;
                        if (ucon != null) {
                            try {
                                Map<java.lang.String, List<java.lang.String>> headerFields = ucon.getHeaderFields();
                                if (headerFields != null) {
                                    java.util.List<java.lang.String> clen = headerFields.get("content-Length");
                                    if (clen != null && !clen.isEmpty()) {
                                        java.lang.String value = clen.get(0);
                                        if (value != null) {
                                            length = Utils.extractInteger(value);
                                        }
                                    }
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                length = 0;
                            }
                        }
                        if (is != null) {
                            try {
                                // Copies in 8192-byte chunks: with length 20000, reads of 8192,
                                // 8192 and 3616 post progress 8192, 16384 and 20000 of 20000.
                                byte[] buffer = new byte[8192];
                                int downloadlen = 0;
                                // Cancellation is tested before every read; leaving the loop this
                                // way keeps status false.
                                while (!DownloadTask.isTaskCancelled(this.downloader)) {
                                    int read;
                                    try {
                                        read = is.read(buffer);
                                        // A positive read is written and the loop continues; a
                                        // read returning 0 falls through to the break below
                                        // without marking success.
                                        if (read > 0) {
                                            downloadlen += read;
                                            rafIn.write(buffer, 0, read);
                                            if (length != 0) {
                                                Utils.progressUiQueue.post(new StickerProgressRunnable(this, downloadlen, length));
                                            }
                                            continue;
                                        }
                                    } catch (Exception ex) {
                                        // A read or write failure, such as a timeout or a missing
                                        // file handle, stops copying with status still false.
                                        ex.printStackTrace();
                                        break;
                                    }
                                    // Only the end of the stream counts as a finished download
                                    if (read == -1) {
                                        status = true;
                                        if (length != 0) {
                                            try {
                                                Utils.progressUiQueue.post(new StickerCompleteRunnable(this));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        } catch (ParseException pe) {
            pe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Both handles are released here, before the rename below moves the working file.
        if (rafIn != null) {
            try {
                rafIn.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        boolean didRename = false;
        File newFile = null;
        // The rename is attempted only after a complete read; if renameTo returns false, didRename
        // stays false and the run ends with a reset.
        if (status && f != null) {
            try {
                newFile = new File(DownloadTask.buildPath(this.downloader.fileName, this.downloader.thumbnail, this.downloader.tag));
                didRename = f.renameTo(newFile);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        if (didRename) {
            // The stored message is looked up by the downloader's file name, and its content is
            // then rewritten for the media type it holds.
            MessageObject messageObject = SdkRegistry.getInstance().getMedia().getMessage(this.downloader.fileName);
            // A message without a content body gets a start runnable instead of a success post,
            // and the run returns.
            if (messageObject.getMessageContentBodyObject() == null) {
                Utils.progressUiQueue.post(new StickerStartRunnable(this));
                return;
            } else if (messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode() || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
                String messageContent = messageObject.getMessageContentBodyObject().getMessageContent();
                // For a thumbnail download the new file becomes "thumb" and "file" keeps the
                // stored local path; for a full download the roles swap.
                java.lang.String localThumbnail = this.downloader.thumbnail ? newFile.toString() : ImageProcessor.getThumbnailPath(messageContent);
                java.lang.String localPath = this.downloader.thumbnail ? ImageProcessor.getLocalPath(messageContent) : newFile.toString();
                java.lang.String url = ImageProcessor.getFileId(messageContent);
                java.lang.String act = ImageProcessor.getAction(messageContent);
                java.lang.String lnk = ImageProcessor.getLink(messageContent);
                MessageObject messageObjectUpdate = new MessageObject();
                MessageContentBodyObject messageContentBodyObjectUpdate = new MessageContentBodyObject();
                messageContentBodyObjectUpdate.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
                JSONObject object = new JSONObject();
                try {
                    object.put("f", url);
                    object.put("thumb", localThumbnail);
                    object.put("file", localPath);
                    object.put("w", messageObject.getMessageContentBodyObject().getWidth());
                    object.put("h", messageObject.getMessageContentBodyObject().getHeight());
                    object.put("c", messageObject.getMessageContentBodyObject().getCaption());
                    object.put("action", act);
                    object.put("link", lnk);
                    messageContentBodyObjectUpdate.setMessageContent(object.toString());
                    messageObjectUpdate.setMessageContentBodyObject(messageContentBodyObjectUpdate);
                    // The database row is matched on the sequence number copied above; the
                    // in-memory message is updated only if at least one row changed.
                    if (MessageDao.getInstance().updateMessageContent(messageObjectUpdate) > 0) {
                        // Backslashes are stripped because org.json escapes slashes, so a path a/b
                        // serializes as a\/b and is restored here to a/b.
                        messageObject.getMessageContentBodyObject().setMessageContent(object.toString().replaceAll("\\\\", ""));
                    }
                } catch (JSONException e6) {
                    e6.printStackTrace();
                    // A JSON error removes the already renamed file and posts a fail runnable, so
                    // no success is reported for an unrecorded download.
                    if (newFile != null && newFile.exists()) {
                        newFile.delete();
                    }
                    Utils.progressUiQueue.post(new StickerFailRunnable(this));
                    return;
                }
                // Only full-size downloads are copied to the gallery, and only while auto-save is
                // enabled; they are saved with a ".jpg" extension.
                if (SaveData.getInstance().isAutoSaveMedia() && !this.downloader.thumbnail) {
                    Utils.saveToGallery(ZippieApplication.instance.getContentResolver(), ".jpg", new File(localPath));
                }
            } else if (messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                java.lang.String messageContentData = messageObject.getMessageContentBodyObject().getMessageContent();
                java.lang.String videoLocalPath = newFile.toString();
                java.lang.String localThumbnail1 = ImageProcessor.getThumbnailPath(messageContentData);
                java.lang.String url1 = ImageProcessor.getFileId(messageContentData);
                java.lang.String fileTransfer = ImageProcessor.getFileId(messageContentData);
                java.lang.String lnk1 = ImageProcessor.getLink(messageContentData);
                java.lang.String contentMessage;
                // If the file id is empty or lacks the marker string, the id and link are passed
                // on; if it contains the marker, both are passed as null.
                if (TextUtils.isEmpty(fileTransfer) || !fileTransfer.contains("vodi://default")) {
                    contentMessage = Utils.buildVideoContent(videoLocalPath, localThumbnail1, url1, fileTransfer, lnk1);
                } else {
                    contentMessage = Utils.buildVideoContent(videoLocalPath, localThumbnail1, url1, null, null);
                }
                ZippiLog.e("After gen message content and update to db after download complete: " + contentMessage);
                JSONObject object1 = new JSONObject();
                try {
                    // The built video content is nested as a string under "f" rather than merged
                    // into the JSON object's fields.
                    object1.put("f", contentMessage);
                } catch (JSONException e7) {
                    e7.printStackTrace();
                    if (newFile != null && newFile.exists()) {
                        newFile.delete();
                    }
                    Utils.progressUiQueue.post(new DownloadFailTask(this));
                    return;
                }
                MessageObject messageObjectUpdate1 = new MessageObject();
                MessageContentBodyObject messageContentBodyObjectUpdate1 = new MessageContentBodyObject();
                messageContentBodyObjectUpdate1.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
                // Unlike the photo branch, the video content is stored without backslashes, and
                // the in-memory message is updated whatever updateMessageContent returns.
                messageContentBodyObjectUpdate1.setMessageContent(object1.toString().replaceAll("\\\\", ""));
                messageObjectUpdate1.setMessageContentBodyObject(messageContentBodyObjectUpdate1);
                MessageDao.getInstance().updateMessageContent(messageObjectUpdate1);
                messageObject.getMessageContentBodyObject().setMessageContent(object1.toString().replaceAll("\\\\", ""));
            } else if (messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                java.lang.String messageContent = messageObject.getMessageContentBodyObject().getMessageContent();
                java.lang.String localThumbnail = this.downloader.thumbnail ? newFile.toString() : ImageProcessor.getThumbnailPath(messageContent);
                java.lang.String localPath = this.downloader.thumbnail ? ImageProcessor.getLocalPath(messageContent) : newFile.toString();
                java.lang.String url = ImageProcessor.getFileId(messageContent);
                java.lang.String act = ImageProcessor.getAction(messageContent);
                java.lang.String lnk = ImageProcessor.getLink(messageContent);
                MessageObject messageObjectUpdate = new MessageObject();
                MessageContentBodyObject messageContentBodyObjectUpdate = new MessageContentBodyObject();
                messageContentBodyObjectUpdate.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
                JSONObject object = new JSONObject();
                try {
                    object.put("f", url);
                    object.put("thumb", localThumbnail);
                    object.put("file", localPath);
                    object.put("w", messageObject.getMessageContentBodyObject().getWidth());
                    object.put("h", messageObject.getMessageContentBodyObject().getHeight());
                    object.put("c", messageObject.getMessageContentBodyObject().getCaption());
                    object.put("action", act);
                    object.put("link", lnk);
                    object.put("is_gif", messageObject.getMessageContentBodyObject().isGif() ? 1 : 0);
                    messageContentBodyObjectUpdate.setMessageContent(object.toString());
                    messageObjectUpdate.setMessageContentBodyObject(messageContentBodyObjectUpdate);
                    if (MessageDao.getInstance().updateMessageContent(messageObjectUpdate) > 0) {
                        messageObject.getMessageContentBodyObject().setMessageContent(object.toString().replaceAll("\\\\", ""));
                    }
                } catch (JSONException e8) {
                    e8.printStackTrace();
                    if (newFile != null && newFile.exists()) {
                        newFile.delete();
                    }
                    Utils.progressUiQueue.post(new DownloadFailTask(this));
                    return;
                }
            }
            // Reached for every media type once the rename succeeded, including types that match
            // no branch above and so get no content update.
            Utils.progressUiQueue.post(new DownloadSuccessTask(this, newFile));
            return;
        }
        // Reached when nothing was downloaded, the copy did not finish, cancellation stopped it,
        // or the rename failed; any file at the final path is removed before the reset is posted.
        if (newFile != null && newFile.exists()) {
            newFile.delete();
        }
        Utils.progressUiQueue.post(new DownloadResetTask(this));
    }
}
