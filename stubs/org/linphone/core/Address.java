// Stand-in for linphone's org.linphone.core.Address (SIP engine, not served): the address of a call and the name shown for it.
package org.linphone.core;

public class Address {

    final String uri;
    String displayName;

    Address(String uri) {
        this.uri = uri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
