/*
 * Unchecked exception for parse failures, so callers need not declare or catch it.
 */
package com.valretia.zippie.sdk.webservices.apache;

public class ParseException extends RuntimeException {

    public ParseException() {
        super();
    }

    public ParseException(final String message) {
        super(message);
    }
}
