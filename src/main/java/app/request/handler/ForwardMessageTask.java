/*
 * Task for TaskExecutor whose call forwards one message through the owning TranslateTask's
 * callback, passing that owner's request and extras. It returns null and does nothing in its
 * success or error hooks. getRequestId is always null.
 */
package app.request.handler;

import com.valretia.zippie.entities.MessageObject;

import app.request.TaskExecutor;

import java.util.List;

public class ForwardMessageTask implements TaskExecutor.TaskCallback<List<String>> {
    public final TranslateTask owner;
    public final String conversationId;
    public final MessageObject message;
    public final String recipient;
    public final boolean resend;

    public ForwardMessageTask(TranslateTask owner, String conversationId, MessageObject message, String recipient, boolean resend) {
        this.owner = owner;
        this.conversationId = conversationId;
        this.message = message;
        this.recipient = recipient;
        this.resend = resend;
    }

    @Override
    public List<String> call() throws Exception {
        // Any exception from the callback propagates out of call to the executor.
        owner.callback.forwardMessage(conversationId, message, recipient, resend, owner.request
                , owner.extras);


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
