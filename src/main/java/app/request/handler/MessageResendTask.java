/*
 * Runs an executor task that resends a message to a target through handler.sendMessage. It passes
 * null for the request and bundle, so no app request is tied to the send. call() returns null, and
 * the callbacks are empty.
 */
package app.request.handler;

import com.valretia.zippie.entities.MessageObject;

import java.util.List;

import app.request.TaskExecutor;

public class MessageResendTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService handler;
    public final String target;
    public final MessageObject message;
    public final String message_id;
    public final boolean isFile;

    public MessageResendTask(ChatService handler, String target, MessageObject messageObject, String msgId, boolean isFile) {
        this.handler = handler;
        this.target = target;
        this.message = messageObject;
        this.message_id = msgId;
        this.isFile = isFile;
    }

    @Override
    public List<String> call() throws Exception {
        // The id and the isFile flag are passed unchanged. An exception from sendMessage leaves
        // call() uncaught.
        handler.sendMessage(target, message, message_id, isFile, null, null);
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
