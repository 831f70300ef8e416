// Stand-in for linphone's org.linphone.core.StreamType (SIP engine, not served): the media stream of a call.
package org.linphone.core;

public enum StreamType {
    Audio
}
