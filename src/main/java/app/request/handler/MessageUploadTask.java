/*
 * Prepares an outgoing chat message from a request bundle and queues its delivery. run() reads the
 * participant id, message object and group flag from the extras, aligns the group id with the
 * participant, then rewrites the content by media type. Photos, doodles, own stickers and videos
 * get a PNG thumbnail, with the file id set to "thumbnail,original" when it was saved; audio gets
 * its duration. It then gathers contact names and either reports failure for empty content, or
 * stores the message, notifies listeners and hands a DeliverMessageTask to the service executor.
 */
package app.request.handler;

import app.event.EventDispatcher;
import app.parcel.FileAttachment;
import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.image.ImageProcessor;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.FileUtils;
import app.util.StorageUtils;
import app.image.cache.ImageFetcher;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.views.AnimatedDrawable;
import com.facebook.animated.gif.GifFrame;
import com.facebook.animated.gif.GifImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Holds the service, bundle and request that the DeliverMessageTask it creates reads back from
 * this instance when delivering.
 */
public class MessageUploadTask implements Runnable {
    public final ChatService controller;
    public final Bundle extras;
    public final AppRequest request;
    public MessageUploadTask(ChatService filesync, Bundle bundle, AppRequest appRequest) {
        this.controller = filesync;
        this.extras = bundle;
        this.request = appRequest;
    }

    @Override
    public void run() {
        String participantId = this.extras.getString("participantid");
        MessageObject messageObject = this.extras.getParcelable("key_message_object_v2");
        boolean isGroup = this.extras.getBoolean("ischatgroup");

        FileAttachment attachments = new FileAttachment();
        // A null message object ends run() without storing, delivering or reporting any status.
        if (messageObject != null) {
            // Rewrites the group id only when body, group id and participant id are all present
            // and their local parts differ; e.g. group id "g1@x" with participant "g2@x" becomes
            // "g2".
            if (!(messageObject.getMessageContentBodyObject() == null || TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId()) || TextUtils.isEmpty(participantId) || ContactHelper.getLocalPart(messageObject.getMessageContentBodyObject().getGroupId()).equals(ContactHelper.getLocalPart(participantId)))) {
                messageObject.getMessageContentBodyObject().setGroupId(ContactHelper.getLocalPart(participantId));
            }

            // For attachment types this content is the local file path, read before any rewriting
            // and reused below as the original half of the file id.
            String messageContent = messageObject.getMessageContentBodyObject().getMessageContent();
            messageObject.getMessageContentBodyObject().setMessageContent(messageContent);

            int isMediaType = messageObject.getMessageContentBodyObject().getMediaType();
            // Photo and doodle: a PNG thumbnail save that succeeds gives
            // "thumbnailPath,originalPath", while a failed save or any exception leaves just the
            // original path.
            if (isMediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode() || isMediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
                String fileId;
                try {
                    // The name is "thumbnail_" plus the send sequence number, the dot symbol and
                    // "png", so seqSend 42 gives "thumbnail_42" followed by the dot symbol and
                    // "png".
                    String thumbnailName = ("thumbnail_" + messageObject.getMessageContentBodyObject().getSeqSend()) + Constants.DOT_SYMBOL + "png";
                    String thumbnailDir = StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/";
                    String thumbnailPath = thumbnailDir + thumbnailName;
                    // The directory is created before the save so the thumbnail has somewhere to
                    // be written.
                    FileUtils.createDirectory(new File(thumbnailDir));
                    if (BitmapHelper.getInstance().saveThumbnail(this.controller.application.getApplicationContext(), messageContent, thumbnailPath, "png")) {
                        fileId = thumbnailPath + "," + messageContent;
                    } else {
                        fileId = messageContent;
                    }
                } catch (Exception e2) {
                    fileId = messageContent;
                }
                // The last argument, false, builds photo and doodle content as a still image.
                messageObject.getMessageContentBodyObject().setMessageContent(ChatService.buildImageContent(this.controller, messageObject.getMessageContentBodyObject().getWidth(), messageObject.getMessageContentBodyObject().getHeight(), fileId, messageObject.getMessageContentBodyObject().getCaption(), false));
                messageObject.getMessageContentBodyObject().setFileId(fileId);
            } else if (isMediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                // The file id starts as the plain path, so a skipped or failed thumbnail, or any
                // exception below, leaves it unchanged.
                String fileId = messageContent;
                try {
                    String thumbnailName = ("thumbnail_" + messageObject.getMessageContentBodyObject().getSeqSend()) + Constants.DOT_SYMBOL + "png";
                    String thumbnailDir = StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/";
                    String thumbnailPath = thumbnailDir + thumbnailName;
                    FileUtils.createDirectory(new File(thumbnailDir));
                    // Only the last path segment is checked for ".gif": "/a/b/s.gif" takes the
                    // animated branch, and "/a/b/s.png" the plain thumbnail save.
                    String[] split = messageContent.split("/");
                    if (split == null || split.length <= 0) {
                        /*no operation*/
                    } else if (split[split.length - 1].contains(".gif")) {
                        // animated sticker: the last frame becomes the thumbnail
                        File gifFile = new File(messageContent);
                        PooledByteBuffer gifEncodeImage;
                        // The whole file length is passed as the byte count, and both streams are
                        // closed when this block exits, before the buffer is decoded.
                        try (FileInputStream gifStream = new FileInputStream(messageContent); RandomAccessFile gifRaf = new RandomAccessFile(gifFile, "r")) {
                            gifEncodeImage = AnimatedDrawable.getEncodedImage(gifStream, (int) gifRaf.length()).get();
                        }
                        GifImage gifImage = null;
                        int gifWidth;
                        int gifHeight;
                        Bitmap thumbnailBitMap;
                        try {
                            gifImage = GifImage.create(gifEncodeImage.getNativePtr(), gifEncodeImage.size());
                            // A missing width or height falls back to 800, so a sticker with no
                            // size renders into an 800x800 bitmap. A non-numeric value throws
                            // NumberFormatException, which the outer catch swallows, leaving the
                            // plain path.
                            gifWidth = TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getWidth()) ? 800 : Integer.parseInt(messageObject.getMessageContentBodyObject().getWidth());
                            gifHeight = TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getHeight()) ? 800 : Integer.parseInt(messageObject.getMessageContentBodyObject().getHeight());
                            thumbnailBitMap = Bitmap.createBitmap(gifWidth, gifHeight, Bitmap.Config.ARGB_8888);
                            // Index frameCount - 1 selects the last frame.
                            GifFrame gifFrame = gifImage.getFrame(gifImage.getFrameCount() - 1);
                            try {
                                gifFrame.renderFrame(gifWidth, gifHeight, thumbnailBitMap);
                            } finally {
                                gifFrame.dispose();
                            }
                        } finally {
                            if (gifImage != null) {
                                gifImage.dispose();
                            }
                            gifEncodeImage.close();
                        }
                        File dir = new File(ImageFetcher.getImageCacheDir(), "photocache");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // A JPEG copy goes to photocache under a millisecond-timestamp name; the
                        // file id changes only when both this and the PNG thumbnail save succeed.
                        String CacheImage = ImageFetcher.getImageCacheDir() + "/photocache/" + System.currentTimeMillis() + ".jpg";
                        if (BitmapHelper.saveJpeg(thumbnailBitMap, CacheImage) && BitmapHelper.getInstance().saveBitmap(thumbnailBitMap, thumbnailPath, "png")) {
                            fileId = thumbnailPath + "," + messageContent;
                            attachments.setMimeType(thumbnailPath);
                        }
                    } else if (BitmapHelper.getInstance().saveThumbnail(this.controller.application.getApplicationContext(), messageContent, thumbnailPath, "png")) {
                        fileId = thumbnailPath + "," + messageContent;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Unlike the photo branch, this passes the body's own isGif flag.
                messageObject.getMessageContentBodyObject().setMessageContent(ChatService.buildImageContent(this.controller, messageObject.getMessageContentBodyObject().getWidth(), messageObject.getMessageContentBodyObject().getHeight(), fileId, messageObject.getMessageContentBodyObject().getCaption(), messageObject.getMessageContentBodyObject().isGif()));
                messageObject.getMessageContentBodyObject().setFileId(fileId);
            } else if (isMediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                try {
                    String thumbnailName = ("thumbnail_" + messageObject.getMessageContentBodyObject().getSeqSend()) + Constants.DOT_SYMBOL + "png";
                    String thumbnailDir = StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/";
                    String thumbnailPath = thumbnailDir + thumbnailName;
                    FileUtils.createDirectory(new File(thumbnailDir));
                    Bitmap thumpBp = ImageProcessor.getInstance().createVideoThumbnail(messageContent, 5);
                    // Without a frame (a file that can't be decoded) the video goes without its thumbnail.
                    String fileId = "," + messageContent;
                    if (thumpBp != null && BitmapHelper.getInstance().saveBitmap(thumpBp, thumbnailPath, "png")) {
                        attachments.setMimeType(thumbnailPath);
                        fileId = thumbnailPath + "," + messageContent;
                    }
                    messageObject.getMessageContentBodyObject().setMessageContent(ChatService.buildVideoContent(this.controller, fileId));
                    messageObject.getMessageContentBodyObject().setFileId(fileId);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            } else if (isMediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
                messageObject.getMessageContentBodyObject().setMessageContent(ChatService.buildAudioContent(this.controller, messageContent, messageObject.getMessageContentBodyObject().getDurationTime()));
            }
            // Group chats use the XMPP groupchat type and others use chat; the same type is passed
            // on to DeliverMessageTask.
            Message.Type messageType = isGroup ? Message.Type.groupchat : Message.Type.chat;
            try {
                Message xmppMessage = new Message(JidCreate.bareFrom(participantId), messageType);
                xmppMessage.setBody(messageObject.getMessageContentBodyObject().getJsonMessage());
                xmppMessage.setFrom(JidCreate.bareFrom(ContactHelper.getLocalJid()));
                xmppMessage.setTo(JidCreate.bareFrom(participantId));
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }

            // Labels gather display names: every group member with a non-empty name, or the single
            // contact of a one-to-one chat. Members without a name are left out, so the list can
            // be empty.
            ArrayList<String> labels = new ArrayList<>();
            if (isGroup) {
                List<MessageMemberObject> groupMembers = GroupMemberDao.getInstance().getGroupMembers(ContactHelper.getLocalPart(participantId));
                if (groupMembers != null && groupMembers.size() > 0) {
                    for (MessageMemberObject member : groupMembers) {
                        String contactName = ChatService.getContactName(this.controller, member.getMemberId());
                        if (!TextUtils.isEmpty(contactName)) {
                            labels.add(contactName);
                        }
                    }
                }
            } else {
                String remoteNumber = ContactHelper.getLocalPart(participantId);
                String contactName1 = ChatService.getContactName(this.controller, remoteNumber);
                if (!TextUtils.isEmpty(contactName1)) {
                    labels.add(contactName1);
                }
            }

            // The check uses the original content read above, not the rewritten content. When it
            // is empty, the updated message is put back in the extras and STATUS_FAILED is
            // reported, and nothing is stored or delivered.
            if (TextUtils.isEmpty(messageContent)) {
                if (this.extras != null) {
                    this.extras.putParcelable("key_message_object_v2", messageObject);
                    this.controller.reportStatus(AppRequest.REQUEST_STATUS.STATUS_FAILED, this.request, this.extras);
                }
            } else {
                attachments.setFileName(messageContent);
                attachments.setLabels(labels);
                // The message is stored first so the lookup by send sequence number can find it;
                // listeners get the stored copy, or the in-memory object when the lookup returns
                // null.
                ChatService.storeMessage(this.controller, messageObject);
                MessageObject msgObj = MessageDao.getInstance().getMessageBySeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
                EventDispatcher.getInstance().notifyMessageChanged(true, false, msgObj == null ? messageObject : msgObj);
                // Delivery runs on the service executor, after listeners have already been told
                // about the message.
                ChatService.getExecutor(this.controller).execute(new DeliverMessageTask(this, attachments, messageObject, participantId, messageType));
            }
        }
    }

}
