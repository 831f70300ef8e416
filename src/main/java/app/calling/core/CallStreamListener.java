package app.calling.core;

import app.calling.task.CallNetworkMonitor;

import com.valretia.zippie.calling.enums.CallTerminalReason;
import com.valretia.zippie.calling.models.NetworkEntity;

/**
 * Forwards network monitor callbacks to the controller, but only those that match the call it
 * currently holds.
 */
public class CallStreamListener implements CallNetworkMonitor.Listener {

    public final CallingController owner;

    public CallStreamListener(CallingController owner) {
        this.owner = owner;
    }
    @Override
    public void onTick(long callId, int duration) {
        // Ignore events for a call that has ended or been replaced; otherwise a late tick would
        // overwrite the new call's duration.
        if (owner.getCurrentCall() == null || owner.getCurrentCall().getCallId() != callId) {
            return;
        }
        owner.getCurrentCall().setDuration(duration);
        owner.getListener().onCallTick(callId, duration);
    }

    @Override
    public void onStatus(long callId, NetworkEntity network) {
        if (owner.getCurrentCall() == null || owner.getCurrentCall().getCallId() != callId) {
            return;
        }
        owner.getCurrentCall().setNetwork(network);
        owner.getListener().onNetworkChanged(callId, network);
    }

    @Override
    public void onCallTimeout(long callId) {
        if (owner.getCurrentCall() == null || owner.getCurrentCall().getCallId() != callId) {
            return;
        }
        // No participant stream arrived while talking: close the current call.
        owner.getCallEventLog().writeLine("Finish time out on talking(" + owner.saveData.getCallTimeoutEndCallBitrateNull() + "s) not found stream of participant so close call");
        // Close and notify while getCurrentCall() still returns this call, and release the state
        // only after that.
        owner.notifyCloseSession(owner.getCurrentCall());
        owner.notifyTerminated(CallTerminalReason.STREAM_NULL);
        owner.releaseCallState();
    }
}
