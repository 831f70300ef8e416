package com.valretia.zippie.enums;

/**
 * Activity lifecycle stage names. Declaration order differs from lifecycle order (RESUMED comes
 * before STARTED), so ordinal comparisons do not follow the lifecycle.
 */
public enum ActivityState {
    CREATED,
    RESUMED,
    STARTED,
    PAUSED,
    STOPPED,
    DESTROYED
}
