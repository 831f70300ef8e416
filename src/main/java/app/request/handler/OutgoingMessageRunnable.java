/*
 * Wraps one call to handler.sendFileMessage as a Runnable so it can be posted to another thread.
 * The attachment, message, id, stanza type, request and bundle are captured at construction.
 */
package app.request.handler;

import app.parcel.FileAttachment;

import android.os.Bundle;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.sdk.AppRequest;

import org.jivesoftware.smack.packet.Message;

/**
 * Runnable class send message
 */
public class OutgoingMessageRunnable implements Runnable {
    public final FileAttachment details;
    public final MessageObject message;
    public final String message_id;
    public final Message.Type type;
    public final AppRequest request;
    public final Bundle bundle;
    public final ChatService handler;

    public OutgoingMessageRunnable(ChatService handler, FileAttachment details, MessageObject message, String message_id, Message.Type type, AppRequest request, Bundle bundle) {
        this.handler = handler;
        this.details = details;
        this.message = message;
        this.message_id = message_id;
        this.type = type;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Every captured value is passed unchanged. An exception from sendFileMessage leaves run()
        // uncaught.
        handler.sendFileMessage(details, message, message_id, type, request, bundle);
    }
}
