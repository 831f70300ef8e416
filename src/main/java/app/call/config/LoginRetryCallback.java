/*
 * Finishes a pending WebRTC login retry on the client's executor. On success it places the current
 * call with a client id built from the call's RCS user id and domain. On failure it closes the
 * call, reports a connection error and clears the call. On cancellation it only drops the
 * scheduler. Each outcome sets loginRetryScheduler to null, so a later retry can be started.
 */
package app.call.config;

import com.valretia.webrtc.impl.WebRTCManager;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.util.TaskRetryScheduler;
import com.valretia.zippie.utils.log.ZippiLog;

/**
 * Callback cho login retry scheduler.
 */
public class LoginRetryCallback implements TaskRetryScheduler.RetryCallback {

    public final WebRTCClient client;

    public LoginRetryCallback(final WebRTCClient client) {
        this.client = client;
    }

    @Override
    public void onCancelled() {
        ZippiLog.e(WebRTCClient.TAG + ": Login task was cancelled");
        client.executor.execute(() -> client.loginRetryScheduler = null);
    }

    @Override
    public void onSuccess() {
        ZippiLog.e(WebRTCClient.TAG + ": Login task was success");
        client.executor.execute(() -> {
            // The call may have ended during the retry; in that case only the scheduler is
            // cleared.
            if (client.currentCall != null) {
                final WebRTCManager manager = client.webRtcManager;
                manager.call(
                        client.buildClientId(
                                client.currentCall.callInfo.getRcsUserId(),
                                client.currentCall.callInfo.getDomain()),
                        client.currentCall.callInfo.getPhoneNumber(),
                        client.currentCall.callInfo.isVideoCall());
            }
            client.loginRetryScheduler = null;
        });
    }

    @Override
    public void onFailed() {
        ZippiLog.e(WebRTCClient.TAG + ": Login task was failed");
        client.executor.execute(() -> {
            if (client.currentCall != null) {
                // The call is closed and reported before clearCurrentCall runs, since both steps
                // read currentCall.remoteId.
                client.webRtcManager.closeCall(client.currentCall.remoteId);
                client.eventListener.onCallFailed(client.currentCall.remoteId, CallFailReason.CONNECTION_ERROR);
                client.clearCurrentCall();
            }
            client.loginRetryScheduler = null;
        });
    }
}
