/*
 * Maps each page or action that the app tracks to the text code sent to the server, and back
 * again. Each constant's code spells its own name exactly: EGIFT has "EGIFT". fromValue turns a
 * received code back into a constant by scanning values(), and getTypeCode gives the code to send.
 */
package com.valretia.zippie.enums;

/**
 * A page or action of the app, as the "page" code of a check-in and the key of the tracked page
 * maps.
 */
public enum PageType {
    HOME("HOME"),
    MENU("MENU"),
    CONTACT("CONTACT"),
    ALL_CONTACT("ALL_CONTACT"),
    CHAT("CHAT"),
    CALL("CALL"),
    EGIFT("EGIFT"),
    INVITE_FRIEND("INVITE_FRIEND"),
    RECHARGE_F_MOBILE("RECHARGE_F_MOBILE"),
    RECHARGE_MY_MOBILE("RECHARGE_MY_MOBILE"),
    TOPUP_PREPAID("TOPUP_PREPAID"),
    REDEEM("REDEEM"),
    Z_LEVELS("Z_LEVELS"),
    Z_POINTS("Z_POINTS"),
    EARN_POINT("EARN_POINT"),
    ZIPPI_NETWORK("ZIPPI_NETWORK"),
    ZIPPI_OUT("ZIPPI_OUT"),
    STICKER("STICKER"),
    OWNER_STICKER("OWNER_STICKER"),
    GIF("GIF"),
    TRANSLATE("TRANSLATE"),
    CONTEST("CONTEST"),
    GIVEAWAYS("GIVEAWAYS"),
    WISHLIST("WISHLIST"),
    MONEY_TRANSFER("MONEY_TRANSFER"),
    VODI_X("VODI_X"),
    VODI_INTERACTIVE("VODI_INTERACTIVE"),
    MISS_UNIVERSE_FANPAGE("MISS_UNIVERSE_FANPAGE"),
    MISS_UNIVERSE_VOTE("MISS_UNIVERSE_VOTE"),
    FIRST_LOGIN("FIRST_LOGIN"),
    SEND_STICKER("SEND_STICKER"),
    SEND_GIFPHY("SEND_GIFPHY"),
    OPEN_HYPERLINK("OPEN_HYPERLINK"),
    USE_TRANSLATION("USE_TRANSLATION"),
    OPEN_APP("OPEN_APP"),
    SEND_MSG("SEND_MSG"),
    SEND_MSG_GROUP("SEND_MSG_GROUP"),
    SEND_MSG_GROUP_ACTIVE("SEND_MSG_GROUP_ACTIVE");

    public final String mTypeCode;

    /**
     * Codes must stay unique, because fromValue returns the first constant that matches and would
     * hide any later duplicate.
     */
    PageType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Exact, case-sensitive match; an unknown or null code gives null.
     */
    public static PageType fromValue(String typeCode) {
        // Scans every constant in declaration order. A lower-case "home" matches nothing and ends
        // in null, so callers must check the result before they use it.
        for (PageType type : values()) {
            if (type.mTypeCode.equals(typeCode)) {
                return type;
            }
        }
        return null;
    }

    public String getTypeCode() {
        return mTypeCode;
    }
}
