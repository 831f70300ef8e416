/*
 * Plain enum of three video view delegate modes, with no codes.
 */
package com.valretia.zippie.enums;

public enum MessageVideoViewDelegateType {
    KEY_MESSAGE_ALL_VIDEO,
    KEY_MESSAGE_CAPTURE_VIDEO ,
    KEY_MESSAGE_SEND_VIDEO
}
