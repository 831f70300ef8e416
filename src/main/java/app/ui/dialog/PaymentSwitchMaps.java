/*
 * Lookup tables that turn the ordinal of four payment enums into small case numbers starting at 1,
 * for switch statements elsewhere. Each array is sized to its enum's values().length, so any
 * constant not listed keeps 0. Every assignment sits in its own NoSuchFieldError catch, so if the
 * enum loaded at run time lacks a constant, only that entry is skipped and the rest of the table
 * still fills. The static block fills all four tables once, when the class is first initialised.
 */
package app.ui.dialog;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;

public class PaymentSwitchMaps {
    /**
     * Only this table is allocated in its declaration; the other three are allocated in the static
     * block just before their entries are written.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentStatus;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;

    static {
        try {
            // Single maps to 1 and Double to 2; for example, if Double has ordinal 1, index 1
            // holds 2 and every other index stays 0.
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Allocated right before its own entries, since the array must exist before any index is
        // written.
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
            // The nine group types get 1 to 9 in listing order; the case numbers follow this
            // listing, not the enum's order, so reordering enum constants changes the indexes
            // written but not the case numbers.
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.INAPPS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.INAPPS_GG.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.APPLE_PAY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // The six statuses get 1 to 6; a status added to the enum but not listed here reads as 0.
        $SwitchMap$com$valretia$zippie$enums$PaymentStatus = new int[PaymentStatus.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.RETURN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.RETURN_FAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.VOID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The six product types get 1 to 6 in listing order.
        $SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.PREMIUMCALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.EGIFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_FRIENDS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_MYPHONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.STICKER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
