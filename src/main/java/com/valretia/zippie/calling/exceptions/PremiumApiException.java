/*
 * Checked CallException subtype for premium API errors, carrying only a message.
 */
package com.valretia.zippie.calling.exceptions;

public class PremiumApiException extends CallException {

    public PremiumApiException(String message) {
        super(message);
    }
}
