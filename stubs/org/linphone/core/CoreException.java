// Stand-in for linphone's org.linphone.core.CoreException (SIP engine, not served): a failure of the engine, checked.
package org.linphone.core;

public class CoreException extends Exception {

    public CoreException(String message) {
        super(message);
    }
}
