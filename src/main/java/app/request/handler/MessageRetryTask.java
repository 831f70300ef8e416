/*
 * Runs an executor task that calls handler.sendMessage for a message, target, id and file flag
 * given at construction. It passes null for the request and bundle, and returns null with empty
 * callbacks.
 */
package app.request.handler;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

import app.request.TaskExecutor;

public class MessageRetryTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService handler;
    public final String target;
    public final MessageObject message;
    public final String message_id;
    public final boolean isFile;

    public MessageRetryTask(ChatService handler, String target, MessageObject messageObject, String msgId, boolean isFile) {
        this.handler = handler;
        this.target = target;
        this.message = messageObject;
        this.message_id = msgId;
        this.isFile = isFile;
    }

    @Override
    public List<String> call() throws Exception {
        // An exception from sendMessage is not caught and leaves call().
        handler.sendMessage(target, message, message_id, isFile, null, null);
        return null;
    }

    @Override
    public void onSuccess(List<String> list) {

    }

    @Override
    public AppRequest.REQUEST_TYPE_CODE getRequestId() {
        return null;
    }

    @Override
    public void onError(Exception e) {

    }
}
