package com.valretia.zippie.enums;

/**
 * Which title the passcode screen shows for a verification.
 */
public enum PasscodeModeTitle {
    EGIFT_UNLOCK_CARD
}
