/*
 * Checked base exception for call errors; its subclasses here add only a message constructor.
 */
package com.valretia.zippie.calling.exceptions;

public class CallException extends Exception {

    public CallException(String message) {
        super(message);
    }
}
