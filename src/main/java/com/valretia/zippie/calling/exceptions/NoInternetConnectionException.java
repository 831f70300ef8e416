/*
 * Checked CallException subtype signalling that no internet connection is available.
 */
package com.valretia.zippie.calling.exceptions;

public class NoInternetConnectionException extends CallException {

    public NoInternetConnectionException(String message) {
        super(message);
    }
}
