package com.valretia.zippie.enums;

public enum CallingConnectStatus {
    /**
     * Declared in the order a connection moves through.
     */
    NOT_CONNECT, // Not connect to server
    CONNECTING, //Call is on process to connect to server
    CONNECTED
}
