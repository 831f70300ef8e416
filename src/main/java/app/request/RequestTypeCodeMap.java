/*
 * Builds a fixed lookup table that turns each AppRequest.REQUEST_TYPE_CODE constant into a small
 * positive int. The table is filled once, in a static initializer, when the class is first loaded.
 * It is indexed by the enum's ordinal, so code holding a request type can read one array slot and
 * branch on a stable int rather than on the enum itself. Each listed constant gets its own number
 * from 1 to 23, and each entry is written in its own guarded block.
 */
package app.request;

import com.valretia.zippie.sdk.AppRequest;

/**
 * Holds only the static table and its initializer; there are no instances or methods.
 */
public class RequestTypeCodeMap {
    /**
     * Sized from values().length so that every ordinal of the enum as loaded at run time is a
     * valid index. Constants not assigned below keep the int default 0, which matches none of the
     * codes 1 to 23.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];

    static {
        // Each assignment sits in its own try. If one named constant is absent from the enum at
        // run time, the NoSuchFieldError skips only that slot and the remaining entries are still
        // filled. Any other error is not caught and makes class initialization fail.
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_GET_ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_GET_BY_ORDER_ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_INSERT_ALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_INSERT_ONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_INSERT_BY_PRODUCT_TYPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Worked example: if REQ_PAYMENT_HISTORY_INSERT had ordinal 4, slot 4 would hold 7, so
            // reading the table at that constant's ordinal yields 7.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_INSERT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_UPDATE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_DELETE_ALL.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_DELETE_BY_PRODUCT_TYPE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbers follow the order of these blocks, not the enum's declaration order, so
            // the e-gift codes start at 11 whatever their ordinals are.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_HISTORY_INSERT_ALL_BY_EGIFT_TYPE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_HISTORY_UPDATE_BALANCE_AND_ARCHIVE_BY_ORDER_ID.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_HISTORY_UPDATE_DELIVERY_DATE_BY_ORDER_ID.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_HISTORY_DELETE_ALL_BY_EGIFT_TYPE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_DETAIL_HISTORY_INSERT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EGIFT_HISTORY_DELETE_BY_ORDER_ID.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            // This payment constant gets 20 only because its block comes after the e-gift ones.
            // Changing any number here changes what every reader of the table must compare
            // against.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PAYMENT_HISTORY_DELETE_BY_ORDER_ID.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // Local user point requests take the last three codes, 21 to 23.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_LOCAL_USER_POINT_HISTORY_GET_BY_MONTH_YEAR.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_LOCAL_USER_POINT_HISTORY_INSERT_ALL.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Last entry; a constant added to the enum without a block here reads as 0.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_LOCAL_USER_POINT_HISTORY_DELETE_BY_MONTH_YEAR.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
    }
}
