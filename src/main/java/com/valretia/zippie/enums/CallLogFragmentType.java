package com.valretia.zippie.enums;

/**
 * Which call-log screen mode to show: the list, clearing, or searching.
 */
public enum CallLogFragmentType {
    CALL_LOG_LIST,
    CALL_LOG_CLEAR,
    CALL_LOG_SEARCH
}
