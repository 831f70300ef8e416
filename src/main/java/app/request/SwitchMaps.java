/*
 * Builds four lookup tables, one for each of PaymentGroupType, PaymentType, NumberPaymentMethod
 * and AppRequest.REQUEST_TYPE_CODE, that turn an enum constant's ordinal into a fixed case number.
 * Each int array is sized by its enum's current count of constants. The static block then writes
 * 1, 2, 3 and so on into the slot at each listed constant's ordinal, and every slot it does not
 * write keeps the int default of 0. A caller reads table[constant.ordinal()] and branches on the
 * number, so the branch depends on which constant it is and not on where that constant sits in its
 * enum. Each write sits in its own try, so a constant missing from the enum at run time leaves its
 * slot at 0 and does not stop the rest of the setup.
 */
package app.request;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.sdk.AppRequest;

// Ordinal-to-case lookup tables used by switch statements over these enums.
public class SwitchMaps {
    /**
     * This is the only table built in its declaration. Java runs static field initializers and
     * static blocks in source order, so this array exists before the block below writes into it.
     * Its length is the number of PaymentGroupType constants at run time, so every ordinal of that
     * enum, from 0 to length minus 1, is a valid index. Eight constants get the numbers 1 to 8. If
     * the enum had, say, ten constants, the two not named below would read 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
    /**
     * This field is declared final without a value, so the static block must assign it exactly
     * once before class initialization ends. The compiler rejects a second assignment, and it also
     * rejects a path that leaves the field unassigned. The field receives its array at the start
     * of the PaymentType section, before either of that section's entries is written.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentType;
    /**
     * This table ends up with two numbered entries, Single as 1 and Double as 2. Its length
     * follows the NumberPaymentMethod constant count, so any further constant in that enum maps to
     * 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod;
    /**
     * This is the largest table, with case numbers 1 through 162. The numbers are stored values,
     * not indexes, so 162 fits whatever the array length is. Only an ordinal at or past the length
     * could fail, and ordinal() never returns one for a constant of the enum that sized the array.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE;

    static {
        // Each assignment has its own try, so a failure affects one slot only. Referring to
        // PaymentGroupType.POINT throws NoSuchFieldError when the loaded enum has no such
        // constant, and catching it here leaves that slot at 0 and moves on to CREDIT. Without the
        // catch, the error would escape the static block. Because it is an Error, Java would
        // rethrow it unchanged and mark SwitchMaps as failed to initialize, and every later use of
        // the class would throw NoClassDefFoundError.
        try {
            // As a worked case, if POINT's ordinal were 0, this line writes 1 at index 0 and a
            // lookup for POINT reads 1. If the enum were reordered so POINT's ordinal became 3,
            // the same line would write 1 at index 3, and the lookup would still give 1.
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // With an empty catch, a missing CREDIT constant only means that no slot holds 2. Nothing
        // needs undoing, because the error comes from the field reference, before any write.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Numbers are unique within a table and constants have distinct ordinals, so no write here
        // overwrites another. Each listed constant ends up with exactly its own number.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BANK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // PAYPAL_ALL belongs to PaymentGroupType and is a different constant from the PaymentType
        // PayPal entries below. Each enum has its own table, so a group lookup can never return a
        // PaymentType number.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // BITCOINS and CRYPTO receive separate numbers, 6 and 7, so a lookup keeps the two
        // constants apart.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // INAPPS_GG closes this table with 8. The number each constant gets is what the switch
        // branches on, so reusing a number or shifting existing ones would send a constant to a
        // different branch. A new constant takes the next free number, 9.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.INAPPS_GG.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // The PaymentType table is only created here, and this line must stay ahead of the two
        // writes below. Reading the blank final field by its simple name before this assignment
        // would not compile. Calling values() also initializes PaymentType, and if that enum's own
        // initialization fails, the resulting error is not a NoSuchFieldError and is not caught
        // here.
        $SwitchMap$com$valretia$zippie$enums$PaymentType = new int[PaymentType.values().length];
        try {
            // PAYPAL_SIMPLE gets 1. Numbering restarts at 1 in every table because each table is
            // read on its own, so this 1 does not clash with POINT's 1 in the group table.
            $SwitchMap$com$valretia$zippie$enums$PaymentType[PaymentType.PAYPAL_SIMPLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // If PAYPAL_FUTURE is missing at run time, this table holds a single 1 and zeros
            // everywhere else.
            $SwitchMap$com$valretia$zippie$enums$PaymentType[PaymentType.PAYPAL_FUTURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // values() hands back a new array each time it is called. Only its length is used here, so
        // that copy is dropped right away, and the table's size equals the NumberPaymentMethod
        // constant count at the moment SwitchMaps is initialized.
        $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
        try {
            // Single and Double are qualified with NumberPaymentMethod, so they refer to that
            // enum's constants and not to any type with the same name.
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last write to the NumberPaymentMethod table. After it, the block does
            // not touch that table again, and the first three tables are complete before the
            // largest one is started.
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // REQUEST_TYPE_CODE is the type nested in AppRequest, and this array gets one slot per
        // constant it has. The entries below are numbered in the order written, 1 for the first
        // try through 162 for the last, whatever order the constants have inside the enum.
        $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];
        try {
            // As a worked trace, REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP gets 1 and the next
            // constant gets 2. A lookup of the second reads 2 from the slot at its ordinal, even
            // if its ordinal is smaller than the first constant's.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_LIST_PRODUCT_GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_LIST_PRODUCT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_PRODUCT_DETAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_ACCOUNT_INFO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_ADD_B_PHONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_REMOVE_B_PHONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // A missing constant costs only its own number. If REQ_GET_LIST_COUNTRY were absent,
            // no slot would hold 8, while the writes for 9 and onward would still happen.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_COUNTRY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PRODUCT_GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SEARCH_PRODUCT_GROUP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_CATEGORY.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PRODUCT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_DETAIL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_INFO_BY_PHONE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            // As a counting check, this try is the fifteenth in the REQUEST_TYPE_CODE section and
            // writes 15. Each try's number equals its position in the section, in order, through
            // 162.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_CREDIT_CARD.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_CREDIT_CARD.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_BANK_ACCOUNT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_PAYPAL_ACCOUNT.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_PAYMENT_SETTING.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_PASSCODE_SETTING.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        // The catch handles only NoSuchFieldError. An array index error cannot arise here, because
        // a constant's ordinal is always below the values().length of its enum, and that length
        // sized the array.
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PURCHASE_HISTORY.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PURCHASE_HISTORY_BY_ORDER.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CARD_IN_ACCOUNT.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_TRACK_SEND_CARD.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_EGIFT_ORDER_INFO.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_EGIFT_ORDER_INFO.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ZPOINT_EARNED_HISTORY.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_POINT_EARNED_HISTORY_V1.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_TYPE.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_SYSTEM_CONFIG_BY_KEY.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            // A lookup is a single array read by ordinal, so finding a branch costs the same for
            // entry 33 as for entry 162. There is no search over names.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_COMMON_GET_CURRENT_TIME.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            // The order of the try blocks has no effect on the result, because each slot is
            // written once. Reordering them changes nothing as long as each keeps its number, 34
            // for REQ_MAKE_ORDER here.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_VOTING.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_CONTINUE.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_IN_APP_CONTINUE.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            // A value of 0 in this table means either that the constant has no try here or that
            // its try hit NoSuchFieldError. Reading the table cannot tell the two cases apart.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SETUP_AUTO_RECHARGE.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_DETAIL_AUTO_RECHARGE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_AUTO_RECHARGE.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CANCEL_AUTO_RECHARGE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_POST_CARD_CATEGORY.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_POST_CARD.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_CALL_ACCOUNT.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_JSON_LOCATION_NEAR_BY.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_JSON_LOCATION_SEARCH.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_CALL_COUNTRY_RATES.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_CALL_POPULAR_RATES.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_LIST_MERCHANT_STORES.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            // All of this runs once, during the JVM's class initialization, which other threads
            // wait on. A thread that reads a table after SwitchMaps is initialized sees every
            // write made here.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_STANDARDLIZE_PHONE.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_CONTACT_MANUAL.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_REFERRAL_CODE.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_REFERRAL_ACTIVE_STATUS.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_DESCRIPTION.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKERS_LIST.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_AVAILABLE_PAYMENT.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_PAYMENT_TYPE_BY_COUNTRY.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKER_PACKAGE_DETAIL.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_BALANCE.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_SETTING_PRESENCE_STATUS.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            // The arrays are public and final, but final fixes only the reference. A slot can
            // still be written later, and a changed value would change what the lookup returns for
            // that constant, so entries have to stay as set here.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CURRENT_LOCATION.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_BIRTHDAY_COMING.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_LOVED_ONE.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_LOVED_ONE.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_LOVED_ONE.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LOVED_ONE.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CARRIER_BY_COUNTRY.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_ADVERTISING.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            // The ordinal is taken at run time, so the enum can be rebuilt with its constants in
            // another order without rebuilding this class. The numbers in this file stay tied to
            // the constant names.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OF_GIFT.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OF_STORE.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_SETTING_BACKGROUND.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_AVAILABLE_EGIFT_COUNTRY.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_INFO.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_LIST_MONTH.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_INFO_DETAIL_BY_MONTH.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_PREVIOUS_RESULT.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CHECK_TIME_VOTE.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            // At run time, a renamed constant counts as missing under its old name. Its try fails
            // and is skipped, and the constant under its new name reads 0 until a try for it is
            // added.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CONTESTANT.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CHARITY.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_REDEEM.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ACTION_VOTING_EVENT.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT_DETAIL.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT_CONTESTANT_DETAIL.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            // One enum cannot hold two constants with the same name, so no slot here is targeted
            // by two tries. If two tries did name the same constant, the number written last would
            // be the one kept.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OFFER_WALL.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_OFFER_WALL.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CALLBACK_REWARD_VIDEO.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_REWARD_POINT_VIDEO.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_NEW_DATA_STICKER_BEAN_UPDATE.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_EXIST_AUTO_RECHARGE.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            // NoSuchFieldError is raised at the field reference itself, before ordinal() is called
            // and before the array store. A missing constant therefore never leaves a half-made
            // write.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_COMBO_GET_ACCOUNT_INFO.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_WISHLIST.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_WISHLIST_BY_ID.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_WISHLIST.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_WISHLIST_DETAIL.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_EXIST_WISHLIST.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            // The number 100 is only this entry's position and has no relation to the array length
            // or to the ordinal. For instance, if REQ_GET_PROMOTION_VIEW had ordinal 7, slot 7
            // would hold 100.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_PROMOTION_VIEW.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CREATE_WISHLIST.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_WISHLIST.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_FOLLOW_WISHLIST.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SEARCH_ENGINE.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ALL_POST_CARD.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_WISHLIST.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_WISHLIST_AND_CONTACT_BY_WL_ID.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            // The first access to any of the four fields initializes SwitchMaps, and that in turn
            // initializes all four enums through values() and the constant references, even when
            // the caller needs only one table.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_BALANCE.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ARCHIVED_UNARCHIVED_CARD.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPLOAD_CARD.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_DELIVERY_DATE.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            // The caught error is dropped without being logged. A missing constant leaves no trace
            // at run time other than its slot reading 0.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_DEST_COUNTRY_MONEY_TRANSFER.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_USER_PROFILE_MONEY_TRANSFER.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_SENDING_MENTHOD_MONEY_TRANSFER.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SIGNUP_MONEY_TRANSFER.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_OTP_CODE_MONEY_TRANSFER.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_RESEND_OTP_CODE_MONEY_TRANSFER.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            // Each table must be indexed only with ordinals of its own enum. An ordinal from
            // another enum would be in range or out of range by chance, and if in range it would
            // return a number that stands for a different constant.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_COUNTRY_CURRENCIES_MONEY_TRANSFER.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_COUNTRY_STATES_MONEY_TRANSFER.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SCAN_DOCUMENT_MONEY_TRANSFER.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_SENDING_METHOD_MONEY_TRANSFER.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_CREDIT_CARD_MONEY_TRANSFER.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_SENDING_METHOD_MONEY_TRANSFER.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_SENDING_METHOD_MONEY_TRANSFER.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            // Failures are scoped to a single statement, so if several constants were gone at
            // once, only their tries fail. For example, with 129 and 131 missing, the slots for
            // 130 and 132 are still written.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_ADD_PAYMENT_METHOD_TRANSFER.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ADDITIONAL_FIELD_MONEY_TRANSFER.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_QUICK_QUOTE_MONEY_TRANSFER.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_BONUS_PROMOTION_MONEY_TRANSFER.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_BENEFICIARY_MONEY_TRANSFER.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            // All 162 numbers can be present only if REQUEST_TYPE_CODE has at least 162 constants
            // that match these names. If it has more, the extra constants read 0.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_BENEFICIARY_MONEY_TRANSFER.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_ADD_RECEIVE_INFO_MONEY_TRANSFER.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECEIVE_INFO_MONEY_TRANSFER.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_CREDIT_FIELD_MONEY_TRANSFER.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_MONEY_TRANSFER.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            // Every value written in any of the four tables is 1 or more. A positive result from a
            // lookup therefore always means a matched constant, and in this table it lies between
            // 1 and 162.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_RECEIPT_MONEY_TRANSFER.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_CANCEL_MONEY_TRANSFER.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECENT_BENEFICIARY_MONEY_TRANSFER.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECENT_SENDING_METHOD_MONEY_TRANSFER.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_DETAIL_MONEY_TRANSFER.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_USER_PROFILE_MONEY_TRANSFER.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            // The four tables are filled in sequence, one after another. A NoSuchFieldError here
            // can affect only this table's slot, and it cannot change the three tables already
            // completed above.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_CLAIM_BOUNTY_VDX.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_DOCUMENT_VDX.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_DEACTIVATE_BENEFICIARY_MONEY_TRANSFER.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last entry, numbered 162. A new REQUEST_TYPE_CODE constant that needs
            // its own branch requires a new try after this one with an unused number such as 163.
            // Without that try, the constant reads 0.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_VPN.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
    }
}
