/*
 * Sends one prepared message through the chat service's deliverMessage. It carries the attachment,
 * message, participant id and chat type built by a MessageUploadTask, and reads that task's
 * request and extras when it runs, so delivery can run on the service executor apart from
 * preparation.
 */
package app.request.handler;

import app.parcel.FileAttachment;

import com.valretia.zippie.entities.MessageObject;

import org.jivesoftware.smack.packet.Message;

public class DeliverMessageTask implements Runnable {
    public final MessageUploadTask owner;
    public final FileAttachment attachments;
    public final MessageObject message;
    public final String participantId;
    public final Message.Type messageType;
    public DeliverMessageTask(MessageUploadTask uploadTask, FileAttachment attachment, MessageObject messageObject, String conversationId, Message.Type type) {
        this.owner = uploadTask;
        this.attachments = attachment;
        this.message = messageObject;
        this.participantId = conversationId;
        this.messageType = type;
    }

    @Override
    public void run() {
        MessageUploadTask messageUploadTask = this.owner;
        // The request and extras passed here are the ones the owning upload task was constructed
        // with.
        messageUploadTask.controller.deliverMessage(this.attachments, this.message, this.participantId, this.messageType, messageUploadTask.request, messageUploadTask.extras);
    }
}
