/*
 * Checked CallException subtype tied to the current call session, carrying only a message.
 */
package com.valretia.zippie.calling.exceptions;

public class CallCurrentSessionException extends CallException {

    public CallCurrentSessionException(String message) {
        super(message);
    }
}
