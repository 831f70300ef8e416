/*
 * Four screen modes: main, editing, searching, and an empty state.
 */
package com.valretia.zippie.enums;

public enum UIMode {

    MAIN,
    EDIT,
    SEARCH,
    EMPTY
}
