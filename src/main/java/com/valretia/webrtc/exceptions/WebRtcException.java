/*
 * Base checked exception of this package; it carries only a message string, and
 * MessageParserException extends it.
 */
package com.valretia.webrtc.exceptions;

public class WebRtcException extends Exception {
    public WebRtcException(String s) {
        super(s);
    }
}
