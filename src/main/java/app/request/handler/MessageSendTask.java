/*
 * Runs an executor task that sends a message through handler.sendMessage. Unlike the resend and
 * retry tasks, which pass null, it forwards the originating AppRequest and Bundle, so sendMessage
 * can report on that request. call() returns null, and onSuccess, onError and getRequestId do
 * nothing useful.
 */
package app.request.handler;

import android.os.Bundle;

import app.request.TaskExecutor;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

public class MessageSendTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService handler;
    public final String target;
    public final MessageObject message;
    public final String message_id;
    public final boolean isFile;
    public final AppRequest request;
    public final Bundle bundle;

    public MessageSendTask(ChatService handler, String target, MessageObject messageObject, String msgId, boolean isFile, AppRequest request, Bundle bundle) {
        this.handler = handler;
        this.target = target;
        this.message = messageObject;
        this.message_id = msgId;
        this.isFile = isFile;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public List<String> call() throws Exception {
        // All seven captured values go straight through. An exception from sendMessage is not
        // caught and leaves call().
        handler.sendMessage(target, message, message_id, isFile, request, bundle);
        return null;
    }

    @Override
    public void onSuccess(List<String> list) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }

    @Override
    public void onError(Exception e) {

    }
}
