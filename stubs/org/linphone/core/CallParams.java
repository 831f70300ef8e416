// Stand-in for linphone's org.linphone.core.CallParams (SIP engine, not served): the settings of a new call.
package org.linphone.core;

public class CallParams {

    boolean videoEnabled;

    public void enableVideo(boolean enable) {
        videoEnabled = enable;
    }
}
