/*
 * Checked CallException subtype for Google Play services problems, carrying only a message.
 */
package com.valretia.zippie.calling.exceptions;

public class GooglePlayServiceException extends CallException {
    public GooglePlayServiceException(String message) {
        super(message);
    }
}
