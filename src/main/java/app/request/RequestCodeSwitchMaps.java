/*
 * Builds three int tables, one per enum, that turn a constant's ordinal into a small fixed case
 * number. The JVM runs the static block once, when the class is first initialized, so each table
 * is filled before any code can read it. Each table is sized from its enum's values() at run time,
 * so every ordinal of the loaded enum is a valid index. Slots that are never assigned keep Java's
 * default of 0, which stands for "no case". A constant missing at run time is skipped through its
 * NoSuchFieldError catch.
 */
package app.request;

import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;

/** Ordinal lookup tables used by switch statements over these enums. */
public class RequestCodeSwitchMaps {
    /**
     * This table is created by its own initializer, which runs before the static block, so the
     * writes below always find an array. Entries come out as 1 to 6 in the order assigned here,
     * not in ordinal order. For example, if NOT_LOGIN_XMPP_ERROR had ordinal 0, slot 0 would hold
     * 4. Slots for listener types not listed here stay 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType = new int[MainHandlerListener.MainHandlerListenerType.values().length];
    /**
     * This is a blank final, so it must be assigned exactly once. The static block does that just
     * before filling it.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_STATUS;
    /**
     * This is a blank final assigned once in the static block. It ends up holding case numbers 1
     * to 43 for the request codes listed below, and 0 for every other code.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE;

    static {
        // Each mapping sits in its own try block. A constant removed from the enum then costs only
        // that one slot, which stays 0, and the other slots are still filled.
        try {
            // The index comes from ordinal(), so the lookup needs a non-null constant. Here
            // MESSAGE_ON_TYPING_EVENT's slot gets case 1.
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType[MainHandlerListener.MainHandlerListenerType.MESSAGE_ON_TYPING_EVENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType[MainHandlerListener.MainHandlerListenerType.MESSAGE_ON_CHANGE_MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType[MainHandlerListener.MainHandlerListenerType.MESSAGE_INVALIDATE_MESSAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType[MainHandlerListener.MainHandlerListenerType.NOT_LOGIN_XMPP_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType[MainHandlerListener.MainHandlerListenerType.NOT_JOIN_GROUP_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last listener mapping, so case numbers in this table stop at 6.
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$MainHandlerListener$MainHandlerListenerType[MainHandlerListener.MainHandlerListenerType.MESSAGE_STICKER_VOID_TRANSACTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The array is created here, after the listener table is done and before the loop below
        // reads its length. Assigning into it before this line would fail, because the field would
        // not yet point to an array.
        $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_STATUS = new int[AppRequest.REQUEST_STATUS.values().length];
        try {
            // This is the only status given a number. Suppose REQUEST_STATUS had four constants
            // and STATUS_FAILED had ordinal 2. The table would be {0, 0, 1, 0}, so a lookup gives
            // 1 for STATUS_FAILED and 0 for every other status.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_STATUS[AppRequest.REQUEST_STATUS.STATUS_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The request-type table is sized from values().length at run time. If the enum gains
        // constants, the new slots fit and read 0 until a mapping is added below.
        $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];
        try {
            // Numbering restarts at 1 for each table. Case 1 here has no link to case 1 in the
            // other two tables.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_ATTACHMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_DELETE_MESSAGE_BY_USER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_DELETE_MESSAGE_BY_GROUP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Each number is given only once in this table. If two constants shared a number, a
            // reader could not tell them apart.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_DELETE_MULTI_MESSAGE_BY_SEQ.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_TYPING_EVENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_RESPONSE_SEEN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_RECEIVER_STATUS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_ALL_READ_STATUS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_CALL_LOG.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_UNREAD_COUNT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_UPDATE_SEND_STATUS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // The three payment-related codes take consecutive cases 13 to 15. The order of these
            // assignments decides which number each code gets.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_INSERT_SEND_MESSAGE_FROM_PAYMENT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_FROM_PAYMENT_INDIRECT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_FROM_PAYMENT_DIRECT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_DELETED_TIME_GROUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_TRANSLATE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_TRANSLATE_COUNTRY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_DETECT_LANGUAGE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_MESSAGE_FORWARD.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // REQ_STICKER_VOID_TRANSACTION is a separate constant from the listener type
            // MESSAGE_STICKER_VOID_TRANSACTION. Each lives in its own table, with its own number:
            // 21 here and 6 there.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_STICKER_VOID_TRANSACTION.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_GET_GIPHY_TRENDING.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_GET_GIPHY_BY_KEY_WORD.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_GET_MAIN_GIPHY_CATEGORIES.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            // If a code listed here is missing from the enum at run time, its number is still used
            // up. For example, if this constant were absent, case 25 would appear in no slot,
            // while the codes after it would still get 26 and up.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_GET_GIFT_IMAGE_IN_SUB_CATEGORIES_BY_NAME.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_SEND_CALL_FAIL.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_THREAD.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_LIST.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_FETCH_MESSAGE_ARCHIVE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_AND_COPY_OWN_STICKER.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_OWN_STICKERS.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SAVE_TEMPLATE_OWN_STICKERS.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_TEMPLATE_OWN_STICKERS.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_COPY_OWN_STICKER.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_TRANSLATE_MESSAGE_ITEM.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DETECT_MESSAGE_LINK.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REPLACE_MESSAGE_SETTING.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_RESPONSE_SEEN_ADMIN.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_MASS_MESSAGE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_NEW_STICKER_PACKAGE_DATA.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MESSAGE_DETAIL_MORE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            // Names are taken as they stand. This code and the next one only get numbers 42 and 43
            // by their place in this list.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_REQUEST_EGIFT_TOPUP_VODIOUT.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last assignment, so 43 is the highest number any slot can hold. Any code
            // added later would need the next free number, 44, to stay different from these.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_VODIOUT.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
    }
}
