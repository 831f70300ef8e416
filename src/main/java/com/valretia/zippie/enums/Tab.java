/*
 * Five plain tab constants; their declaration order sets their ordinals.
 */
package com.valretia.zippie.enums;

public enum Tab {
    CHAT,
    CONTACTS,
    CALL,
    INVITE,
    MORE;
}
