/*
 * Watches the device's call state through TelephonyManager and reports each change to a single
 * callback as an EVENT_ code plus the caller number with any leading '+' removed. Construction
 * fetches the telephony service from the application instance and registers an inner listener at
 * once. isInCall answers from that listener's last known state. setCallback installs the callback
 * and registers again, removeCallback clears it and unregisters, and finalization unregisters and
 * drops both references. If setup fails the listener stays null, so the public methods do nothing
 * or return false.
 */
package app.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.valretia.zippie.ZippieApplication;

public class PhoneCallMonitor {

    /**
     * Codes passed to CallStateCallback.onStateChanged. The listener below produces IDLE, RINGING,
     * OFFHOOK and ENDED.
     */
    public static final int EVENT_IDLE = 0;// Define Event
    public static final int EVENT_RINGING = 1;
    public static final int EVENT_ACTIVE = 2;
    public static final int EVENT_OFFHOOK = 3;
    public static final int EVENT_ENDED = 4;

    /**
     * Inner class so it can reach the outer telephonyManager. It keeps inCall and the callback
     * between system notifications.
     */
    private class CallStateListener extends PhoneStateListener {

        public boolean inCall = false;
        public CallStateCallback callback = null;

        /**
         * Reads telephonyManager through the outer instance, so that field must be set before
         * construction. inCall is seeded from the current state so isInCall is right before any
         * change arrives.
         */
        public CallStateListener() {
            switch (getTelephonyManager().getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    break;

                default:
                    inCall = false;
            }

        }

        /**
         * @param callback callback when State Changed
         */
        public void setCallback(CallStateCallback callback) {
            this.callback = callback;
        }

        /**
         * Start Listening
         */
        public void startListening() {
            getTelephonyManager().listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }

        /**
         * Clear Callback
         */
        public void clearCallback() {
            this.callback = null;
        }

        /**
         * Stop Listening
         */
        public void stopListening() {
            getTelephonyManager().listen(this, PhoneStateListener.LISTEN_NONE);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The number loses one leading '+', so "+123" is passed on as "123". A null number is
            // passed on as null.
            if (incomingNumber != null && incomingNumber.startsWith("+")) {
                incomingNumber = incomingNumber.substring(1);
            }

            // RINGING and OFFHOOK count as being in a call. IDLE clears that flag, and so does any
            // other state, which is reported as EVENT_ENDED.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    if (callback != null) {
                        callback.onStateChanged(EVENT_IDLE, incomingNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    if (callback != null) {
                        callback.onStateChanged(EVENT_OFFHOOK, incomingNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    if (callback != null) {
                        callback.onStateChanged(EVENT_RINGING, incomingNumber);
                    }
                    break;
                default:
                    inCall = false;
                    if (callback != null) {
                        callback.onStateChanged(EVENT_ENDED, incomingNumber);
                    }
                    break;
            }
        }

        public boolean isInCall() {
            return inCall;
        }
    }

    public TelephonyManager telephonyManager = null;
    public CallStateListener callStateListener = null;

    /**
     * Get TelephonyManager
     *
     * @return TelephonyManager
     */
    private TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    /**
     * Starts listening for call state changes.
     */
    public PhoneCallMonitor() {
        this.initListener();        // Init Phone Call Listener
    }

    /**
     * Unregisters the listener if this object is finalized. A throwable from the superclass is
     * only printed.
     */
    @Override
    public void finalize() {
        this.releaseListener();

        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Release Listener Objects Stop Listening Then Set Listener to null
     */
    private void releaseListener() {
        if (callStateListener != null) {
            callStateListener.stopListening();
        }

        this.callStateListener = null;
        this.telephonyManager = null;
    }

    /**
     * Obtains the TelephonyManager and starts the call state listener
     */
    private void initListener() {
        try {
            // The manager is assigned before the listener is built because the listener's
            // constructor reads it. Any exception here leaves callStateListener null.
            this.telephonyManager = (TelephonyManager) ZippieApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);

            // Init Phone Call Listener
            this.callStateListener = new CallStateListener();
            this.callStateListener.startListening();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the callback before unregistering. A later setCallback registers again, so the
     * monitor can be reused.
     */
    public void removeCallback() {
        if (callStateListener == null)
            return;
        this.callStateListener.clearCallback();
        this.callStateListener.stopListening();
    }

    public boolean isInCall() {
        if (callStateListener == null) {
            return false;
        }
        return callStateListener.isInCall();
    }

    /**
     * Call state callback
     */
    public interface CallStateCallback {
        /**
         * @param state          state
         * @param incomingNumber incoming number without a leading '+'
         */
        void onStateChanged(int state, String incomingNumber);
    }

    /**
     * @param callback call State Callback
     */
    public void setCallback(CallStateCallback callback) {
        if (callStateListener == null) {
            return;
        }
        // Listening restarts here, so a callback set after removeCallback receives updates again.
        callStateListener.setCallback(callback);
        callStateListener.startListening();
    }
}
