/*
 * Five reasons a call can terminate, covering local bye, remote bye and connection failures.
 */
package com.valretia.zippie.calling.enums;

public enum CallTerminalReason {
    BYE,
    REMOTE_BYE,
    PEER_CONNECTION_FAILED,
    STREAM_NULL,
    NATIVE_CALL
}
