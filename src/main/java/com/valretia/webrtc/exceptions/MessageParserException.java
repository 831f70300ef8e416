/*
 * Checked exception caught around incoming message parsing in the signaling client, which only
 * logs it.
 */
package com.valretia.webrtc.exceptions;

public class MessageParserException extends WebRtcException {
    public MessageParserException(String s) {
        super(s);
    }
}
