/*
 * Declares the callbacks a calling component uses to report call events: login state, calling,
 * incoming, ringing and talking stages, camera and speaker changes, network and premium-info
 * updates, ticks, quality reports and how a call ended. Callbacks are keyed by a numeric call id
 * or by the session object. CallStreamListener is one caller: it forwards ticks and network
 * changes here only for the current call.
 */
package app.calling;

import com.valretia.zippie.calling.enums.CallCancelReason;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.enums.CallTerminalReason;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.calling.session.VodiBaseCallSession;

public interface CallingListener {
    void onCallTimeout(long callId);

    void onCameraSwitchSuccess(long callId, int cameraFacing);

    void onPremiumInfoChanged(long callId, PremiumCallInfo callInfo);

    void onNetworkChanged(long callId, NetworkEntity network);

    void onCallCancelled(VodiBaseCallSession session, CallCancelReason reason, int duration);

    void onCallFailed(VodiBaseCallSession session, CallFailReason reason);

    void onCallTerminated(VodiBaseCallSession session, CallTerminalReason reason);

    /**
     * Unlike the other callbacks, this one takes the call id as a String, so callers must convert
     * the numeric id.
     */
    void onQualityReport(String callId, String cmosID, double score, String details);

    /**
     * CallStreamListener stores the duration on the current call before calling this, so a
     * listener that reads the call sees the same value.
     */
    void onCallTick(long callId, int duration);

    void onCalling(VodiBaseCallSession session);

    void onCameraClosed(long callId);

    void onCameraError(long callId);

    void onCameraOpened(long callId);

    void onCameraSwitchError(long callId);

    void onIncoming(VodiBaseCallSession session);

    void onLogin();

    void onLogout();

    void onRemoteCameraChange(long callId, boolean isEnable);

    void onRinging(long callId);

    void onSpeakerChange(long callId, boolean isEnable);

    void onTalking(VodiBaseCallSession session);
}
