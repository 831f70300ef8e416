// Stand-in for linphone's org.linphone.core.PayloadType (SIP engine, not served): a codec and whether calls may use it.
package org.linphone.core;

public class PayloadType {

    final String mimeType;
    final int clockRate;
    boolean enabled;

    PayloadType(String mimeType, int clockRate, boolean enabled) {
        this.mimeType = mimeType;
        this.clockRate = clockRate;
        this.enabled = enabled;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getClockRate() {
        return clockRate;
    }

    public boolean enabled() {
        return enabled;
    }

    public void enable(boolean enable) {
        enabled = enable;
    }
}
