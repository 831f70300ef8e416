/*
 * Plain enum of four photo view delegate modes, with no codes.
 */
package com.valretia.zippie.enums;

public enum MessagePhotoViewDelegateType {
    KEY_MESSAGE_EDIT_PHOTO,
    KEY_MESSAGE_ALL_PHOTO,
    KEY_MESSAGE_SEND_PHOTO ,
    KEY_MESSAGE_ALL_PHOTO_ALBUM
}
