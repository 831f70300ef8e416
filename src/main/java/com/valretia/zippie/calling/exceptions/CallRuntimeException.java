/*
 * Unchecked call error with an optional message; unlike CallException, it needs no throws clause.
 */
package com.valretia.zippie.calling.exceptions;

public class CallRuntimeException extends RuntimeException{
    public CallRuntimeException() {
        super();
    }

    public CallRuntimeException(String message) {
        super(message);
    }
}
