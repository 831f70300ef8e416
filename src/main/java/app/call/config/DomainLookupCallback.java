/*
 * Handles the result of a domain lookup for a WebRTC call by moving onto the client's executor, so
 * it reads and changes the client's call state in that executor's tasks. A result applies only
 * while the current call's startTime equals the lookup's idx. Otherwise it belongs to an earlier
 * call and is dropped. On success the domain is stored on the call info and the call is placed. On
 * failure the call is closed, reported as failed with a server error, and cleared.
 */
package app.call.config;

import app.calling.task.AccountDomainTask;

import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.utils.log.ZippiLog;

/**
 * Callback khi domain lookup hoàn thành.
 */
public class DomainLookupCallback implements AccountDomainTask.Callback {

    public final WebRTCClient client;

    public DomainLookupCallback(final WebRTCClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(final long idx, final String userName, final String domain) {
        client.executor.execute(() -> {
            ZippiLog.d(WebRTCClient.TAG + ": get domain success rcsUserId: " + userName + ", domain: " + domain);
            // idx is the start time of the call the lookup was made for, so a result for an ended
            // or replaced call is ignored.
            if (client.currentCall == null || client.currentCall.startTime != idx) {
                return;
            }

            if (!client.currentCall.callInfo.getRcsUserId().equals(userName)) {
                final RuntimeException exception = new RuntimeException("task get domain success client id not equals with current call");
                ZippiLog.e(WebRTCClient.TAG + ": get domain exception: " + exception.getMessage());
                throw exception;
            }

            client.currentCall.callInfo.setDomain(domain);
            client.placeCall(client.currentCall.callInfo);
        });
    }

    @Override
    public void onFailure(final long idx, final String rcsUserId) {
        client.executor.execute(() -> {
            ZippiLog.d(WebRTCClient.TAG + ": get domain failed rcsUserId: " + rcsUserId);
            if (client.currentCall == null || client.currentCall.startTime != idx) {
                return;
            }

            if (!client.currentCall.callInfo.getRcsUserId().equals(rcsUserId)) {
                final RuntimeException exception = new RuntimeException("task get domain failed client id not equals with current call");
                ZippiLog.e(WebRTCClient.TAG + ": get domain exception: " + exception.getMessage());
                throw exception;
            }

            // The call is closed and reported before clearCurrentCall runs, since both steps read
            // currentCall.remoteId.
            client.webRtcManager.closeCall(client.currentCall.remoteId);
            client.eventListener.onCallFailed(client.currentCall.remoteId, CallFailReason.VODI_SERVER_ERROR);
            client.clearCurrentCall();
        });
    }
}
