/*
 * Seven reasons a call can be cancelled, including timeouts and native calls.
 */
package com.valretia.zippie.calling.enums;

public enum CallCancelReason {
    REJECT,
    CANCELED,
    PICKUP,
    REMOTE_TIME_OUT,
    TIME_OUT,
    INTERNAL_FAILED,
    NATIVE_CALL
}
