/*
 * Forwards network-monitor events to the CallingController that owns it. Each event is ignored
 * unless the owner has a current call whose id equals the event's id. Ticks and status changes
 * update that call and then tell the owner's listener. A timeout writes to the call event log,
 * closes the session, reports STREAM_NULL as the end reason and releases the call state.
 */
package app.calling.core;

import app.calling.task.CallNetworkMonitor;

import com.valretia.zippie.calling.enums.CallTerminalReason;
import com.valretia.zippie.calling.models.NetworkEntity;

public class CallStreamListener implements CallNetworkMonitor.Listener {

    public final CallingController owner;

    public CallStreamListener(CallingController owner) {
        this.owner = owner;
    }
    @Override
    public void onTick(long callId, int duration) {
        // Guards against a stale or foreign id. Example: an event for call 7 arriving after call 8
        // started is dropped. The current call is read again on each access, not cached.
        if (CallingController.getCurrentCall(owner) == null || CallingController.getCurrentCall(owner).getCallId() != callId) {
            return;
        }
        CallingController.getCurrentCall(owner).setDuration(duration);
        CallingController.getListener(owner).onCallTick(callId, duration);
    }

    @Override
    public void onStatus(long callId, NetworkEntity network) {
        if (CallingController.getCurrentCall(owner) == null || CallingController.getCurrentCall(owner).getCallId() != callId) {
            return;
        }
        CallingController.getCurrentCall(owner).setNetwork(network);
        CallingController.getListener(owner).onNetworkChanged(callId, network);
    }

    @Override
    public void onCallTimeout(long callId) {
        if (CallingController.getCurrentCall(owner) == null || CallingController.getCurrentCall(owner).getCallId() != callId) {
            return;
        }
        // No participant stream arrived while talking: close the current call.
        CallingController.getCallEventLog(owner).writeLine("Finish time out on talking(" + owner.saveData.getCallTimeoutEndCallBitrateNull() + "s) not found stream of participant so close call");
        // The current call is read and passed for closing before releaseCallState, which runs
        // last.
        CallingController.notifyCloseSession(owner, CallingController.getCurrentCall(owner));
        CallingController.notifyTerminated(owner, CallTerminalReason.STREAM_NULL);
        CallingController.releaseCallState(owner);
    }
}
