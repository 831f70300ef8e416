/*
 * Receives call-session events: elapsed-time ticks, speaker and camera state, camera errors and
 * switch results, network status, remote camera changes, ringing, and a detected phone number with
 * its premium call info. The incoming, calling and talking callbacks pass the session object
 * itself, while all the others identify the session only by its numeric id.
 */
package app.callbacks;

import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.calling.session.VodiBaseCallSession;

public interface CallEventListener {

    void onTimeUpdate(long sessionId, int sec);

    void onSpeakerChange(long sessionId, boolean on);

    void onCameraOpened(long sessionId);

    void onCameraClosed(long sessionId);

    void onCameraError(long sessionId);

    void onCameraSwitchError(long sessionId);

    void onCameraSwitchSuccess(long sessionId, int cameraId);

    void onNetworkStatusChange(long sessionId, NetworkEntity state);

    void onRemoteCameraChange(long sessionId, boolean on);

    void onIncoming(VodiBaseCallSession incomingSession);

    void onCalling(VodiBaseCallSession callingSession);

    void onTalking(VodiBaseCallSession talkingSession);

    void onRinging(long sessionId);

    void onDetectedPhoneNumber(long sessionId, PremiumCallInfo premiumCallInfo);

}
