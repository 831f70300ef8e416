/*
 * Receives the premium token task's results for LinphoneCallClient and applies them on that
 * client's executor. Each result carries the session id it was started for and is ignored unless
 * that id still matches the current session, so results for a closed or replaced call do nothing.
 * Call info replaces the session's info and is passed on to the listener. A token is passed on and
 * then used to dial through callWithToken. A failure is mapped to a fail reason and ends the call.
 */
package app.call.config;

import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.impl.client.linphone.CallAlreadyInitializedException;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.util.TaskGetTokenPremiumCall;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.utils.log.ZippiLog;

import org.linphone.core.CoreException;

/**
 * Callback cho premium call token retrieval.
 */
public class PremiumTokenCallback implements TaskGetTokenPremiumCall.TokenCallback {

    public final LinphoneCallClient client;

    public PremiumTokenCallback(final LinphoneCallClient client) {
        this.client = client;
    }

    @Override
    public void onPremiumCallInfo(final String callUUID, final PremiumCallInfo info) {
        client.executor.execute(() -> {
            if (client.currentCall == null || !callUUID.equals(client.currentCall.sessionId)) {
                return;
            }

            client.currentCall.info = info;
            client.callListener.onCallInfo(client.currentCall.sessionId, info);
        });
    }

    @Override
    public void onTokenReady(final String callUUID, final ZippiOutTokenObject token) {
        client.executor.execute(() -> {
            ZippiLog.d(LinphoneCallClient.TAG + ": get token success");
            if (client.currentCall == null || !callUUID.equals(client.currentCall.sessionId)) {
                return;
            }

            // Listeners get the token before dialing, so they receive it even if callWithToken
            // then fails.
            client.callListener.onTokenReceived(client.currentCall.sessionId, token);

            try {
                client.callWithToken(token);
            } catch (CallAlreadyInitializedException | CoreException e) {
                ZippiLog.d(LinphoneCallClient.TAG + ": call failed " + e.getMessage());
                // The session id is read for onCallFailed before releaseResources nulls
                // currentCall; the reverse order would throw a NullPointerException.
                client.callListener.onCallFailed(client.currentCall.sessionId, CallFailReason.UNKNOWN);
                client.releaseResources();
            }
        });
    }

    @Override
    public void onFailed(final String callUUID, final TaskGetTokenPremiumCall.FailedReason reason) {
        client.executor.execute(() -> {
            ZippiLog.d(LinphoneCallClient.TAG + ": get token failed " + reason);

            if (client.currentCall == null || !callUUID.equals(client.currentCall.sessionId)) {
                return;
            }

            // BalanceInvalid maps to VODI_BALANCE_INVALID, Interrupted to CANCELED, JSONInvalid to
            // UNKNOWN and PremiumApi to VODI_SERVER_ERROR; a reason not named here leaves the call
            // and its resources as they are.
            switch (reason) {
                case BalanceInvalid:
                    client.callListener.onCallFailed(client.currentCall.sessionId, CallFailReason.VODI_BALANCE_INVALID);
                    client.releaseResources();
                    break;

                case Interrupted:
                    client.callListener.onCallFailed(client.currentCall.sessionId, CallFailReason.CANCELED);
                    client.releaseResources();
                    break;

                case JSONInvalid:
                    client.callListener.onCallFailed(client.currentCall.sessionId, CallFailReason.UNKNOWN);
                    client.releaseResources();
                    break;

                case PremiumApi:
                    client.callListener.onCallFailed(client.currentCall.sessionId, CallFailReason.VODI_SERVER_ERROR);
                    client.releaseResources();
                    break;
            }
        });
    }
}
