/*
 * Declares the callbacks a call engine reports through, most keyed by call id. An incoming call
 * arrives with its info, and a call can end as failed, cancelled or terminated, each with a reason
 * enum. Progress arrives as ringing, calling, peer connected or disconnected, talking and peer
 * failure. onCallExisted alone takes no arguments.
 */
package app.call.api.listener;

import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.calling.enums.CallCancelReason;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.enums.CallTerminalReason;

public interface CallStateListener<INFOCALL extends BaseCallInfo> {
    void onIncomingCall(String callId, INFOCALL info);
    void onCallFailed(String callId, CallFailReason callFailReason);
    void onCallCancelled(String callId, CallCancelReason callCancelReason);
    void onCallTerminated(String callId, CallTerminalReason callTerminalReason);
    void onCallExisted();


    void onRing(String callId);
    void onCalling(String callId);
    void onPeerConnected(String callId);
    void onTalking(String callId, boolean isTalking);
    void onPeerDisconnected(String callId);

    void onPeerFailed(String callId);
}
