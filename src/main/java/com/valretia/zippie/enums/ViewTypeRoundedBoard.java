/*
 * Two item kinds for the rounded board: text and media.
 */
package com.valretia.zippie.enums;

public enum  ViewTypeRoundedBoard {
    TYPE_TEXT,
    TYPE_MEDIA,
}
