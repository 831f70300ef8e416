/*
 * Task callback that captures a recipient, message, group flag, request and extras at
 * construction. When called, it passes them unchanged to host.sendMessage and returns null, and it
 * ignores success and error.
 */
package app.request.handler;

import android.os.Bundle;

import app.request.TaskExecutor;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

public class SendMessageTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService host;
    public final String participantId;
    public final MessageObject message;
    public final boolean isGroup;
    public final AppRequest request;
    public final Bundle extras;

    public SendMessageTask(ChatService host, String participant, MessageObject msg, boolean isGroup, AppRequest request, Bundle extras) {
        this.host = host;
        this.participantId = participant;
        this.message = msg;
        this.isGroup = isGroup;
        this.request = request;
        this.extras = extras;
    }
    @Override
    public List<String> call() throws Exception {
        // An exception from sendMessage propagates out of call to whatever runs this task; onError
        // here does nothing with it.
        host.sendMessage(participantId, message, isGroup, request, extras);
        return null;
    }

    @Override
    public void onSuccess(List<String> strings) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }
}
