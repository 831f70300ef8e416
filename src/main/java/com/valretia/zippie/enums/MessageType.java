/*
 * Assigns each chat row kind an integer code. Left and right variants of a message kind take
 * consecutive numbers, and a getter reads the code.
 */
package com.valretia.zippie.enums;

public enum MessageType{

    TEXT_MSG_LEFT(1),
    TEXT_MSG_RIGHT(2),
    PHOTO_MSG_LEFT(3),
    PHOTO_MSG_RIGHT(4),
    VIDEO_MSG_LEFT(5),
    VIDEO_MSG_RIGHT(6),
    LEAVE_GROUP_MSG(7),
    CONTACT_MSG_LEFT(8),
    CONTACT_MSG_RIGHT(9),
    AUDIO_MSG_LEFT(10),
    AUDIO_MSG_RIGHT(11),
    LOCATION_MSG_LEFT(12),
    LOCATION_MSG_RIGHT(13),
    STICKER_MSG_LEFT(14),
    STICKER_MSG_RIGHT(15),
    CALL_LOG_MSG_LEFT(16),
    CALL_LOG_MSG_RIGHT(17),
    DOODLE_MSG_LEFT(18),
    DOODLE_MSG_RIGHT(19),
    INVITE_GROUP_MSG(20),
    MESSAGE_SETTING_CHANGE_TITLE_GROUP(21),
    TOP_UP(22),
    EGIFT(23),
    GIF_MESSAGE(24),
    LEAVE_GROUP_MSG_NEW(25),
    OWN_STICKER_VIEW(26),
    REQUEST_TOPUP_MSG(27),
    KICK_MEMBER(28),
    /**
     * No constant uses 29, so the codes jump from 28 to 30.
     */
    TOPUP_AMOUNT_MESSAGE(30),
    EGIFT_AMOUNT_MESSAGE(31),
    EMOJI_MESSAGE(32),
    VODI_OUT_AMOUNT_MESSAGE(33),
    VODI_OUT_MESSAGE(34),
    WISHLIST_MESSAGE(35),
    VODI_TRANSFER_REQUEST_MESSAGE(36),
    VODI_TRANSFER_MESSAGE(37),
    /**
     * VODI_X_AMOUNT_MESSAGE and VODI_X_MESSAGE both carry -1, so a code alone cannot tell them
     * apart. This enum also offers no lookup from a code.
     */
    VODI_X_AMOUNT_MESSAGE(-1),
    VODI_X_MESSAGE(-1),
    /**
     * Codes 38 to 54 and 56 to 999 are unassigned. 1000 is kept apart for the unknown type.
     */
    VODI_PROMOTION_MESSAGE(55),
    UNKNOWN_TYPE_MESSAGE(1000);

    public int typeCode;
    MessageType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
