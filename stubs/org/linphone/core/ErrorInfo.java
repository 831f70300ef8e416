// Stand-in for linphone's org.linphone.core.ErrorInfo (SIP engine, not served): why a call failed.
package org.linphone.core;

public class ErrorInfo {

    final Reason reason;

    ErrorInfo(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
