/*
 * Four plain schedule states: NONE, EDIT, SETUP_NEW and SETUP_FROM_HISTORY.
 */
package com.valretia.zippie.enums;

public enum TopUpSchedule {
    NONE,
    EDIT,
    SETUP_NEW,
    SETUP_FROM_HISTORY;
}
