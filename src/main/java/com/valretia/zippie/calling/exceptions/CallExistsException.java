/*
 * Checked CallException subtype signalling that a call already exists, carrying only a message.
 */
package com.valretia.zippie.calling.exceptions;

public class CallExistsException extends CallException {

    public CallExistsException(String message) {
        super(message);
    }
}
