package com.valretia.zippie.enums;

/**
 * This enum has no explicit code, so name() and ordinal() are its only identifiers.
 */
public enum ActionMessageType {
    ACTION_EGIFT,//Gift E-Gift
    ACTION_TOPUP,
    ACTION_VOIDIOUT,
    ACTION_PHOTO,//send photo
    ACTION_VIDEO,//video
    ACTION_HANDWRITE,
    ACTION_LOCATION,
    ACTION_GIFT,
    ACTION_MONEY_TRANSFER,
    ACTION_TRANSLATE,
    ACTION_WISHLIST,//add wish list
    ACTION_SEND_MONEY,
    ACTION_SEND_VDX
}
