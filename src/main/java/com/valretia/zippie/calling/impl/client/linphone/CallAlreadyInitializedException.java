/*
 * Checked exception that extends Exception directly rather than CallException, so CallException
 * handlers do not catch it.
 */
package com.valretia.zippie.calling.impl.client.linphone;

public class CallAlreadyInitializedException extends Exception {
    public CallAlreadyInitializedException(String message) {
        super(message);
    }
}
