/*
 * Checked CallException subtype signalling a call to one's own number, carrying only a message.
 */
package com.valretia.zippie.calling.exceptions;

public class CallYourselfException extends CallException {

    public CallYourselfException(String message) {
        super(message);
    }
}
