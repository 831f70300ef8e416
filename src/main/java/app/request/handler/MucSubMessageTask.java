/*
 * Turns one message received through MUC subscription into a MUC-sub-event app request. It passes
 * that request, with a bundle of its data, to the service's handleRequest. The service and delay
 * stamp come from the MucSubEventTask that created it.
 */
package app.request.handler;

import android.os.Bundle;

import app.request.TaskExecutor;

import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class MucSubMessageTask implements TaskExecutor.TaskCallback<List<String>> {
    private final MucSubEventTask outer;
    private final Message message;

    public MucSubMessageTask(MucSubEventTask outer, Message message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public Object getRequestId() {
        // No request id is given, unlike AppRequestTask, which returns its request type.
        return null;
    }

    @Override
    public List<String> call() throws Exception {
        final AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_MESSAGE,
                AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_MUC_SUB_EVENT);

        final Bundle data = new Bundle();
        if(outer.delayInfo!=null){
            // The delay stamp's epoch milliseconds become the message time; without delay
            // information the key is left absent.
            data.putLong("KEY_MESSAGE_TIME", outer.delayInfo.getStamp().getTime());
        }
        data.putParcelable("apprequest", appRequest);

        outer.service.handleRequest(appRequest, data, message);
        return null;
    }

    @Override
    public void onSuccess(List<String> result) {

    }

    @Override
    public void onError(Exception exception) {

    }
}
