package com.valretia.zippie.enums;

/**
 * What the passcode screen is asked to do.
 */
public enum PasscodeMode {
    ADD_NEW_PASSCODE,
    ADD_NEW_PASSCODE_MAKE_ORDER,
    VERIFY_PASSCODE,
    CHANGE_PASSCODE,
    PASSCODE_DISABLE
}
