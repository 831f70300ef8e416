package com.valretia.zippie.enums;

/**
 * Why the contact picker was opened.
 */
public enum ModeStart {
    START_CHAT,
    INVITE_MORE,
    FORWARD_MESSAGE,
    SHARE,
    BLOCK_LIST
}
