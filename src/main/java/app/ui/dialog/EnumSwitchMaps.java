/*
 * Holds lookup tables that turn the ordinals of four payment-related enums into small fixed case
 * numbers starting at 1, so switch statements can branch on those numbers. Each table is an int
 * array as long as its enum's value list, filled once when the class is first loaded. Each
 * assignment sits in its own try block that catches NoSuchFieldError. A constant missing from the
 * enum at run time therefore leaves its slot at 0 instead of stopping the class from loading, and
 * 0 matches none of the numbers assigned here.
 */
package app.ui.dialog;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;

public class EnumSwitchMaps {
    /**
     * Created in its declaration, ahead of the static block; the other three tables are created in
     * the block just before they are filled.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentStatus;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;

    static {
        try {
            // Example: Single maps to 1 and Double to 2, and any other constant of the enum keeps
            // 0.
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Nine constants get case numbers 1 to 9 in the order listed here, whatever their order in
        // the enum.
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
            // The lookup goes by ordinal at run time, so the table stays correct if enum constants
            // are reordered; only the numbers here define the cases.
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
        // Six statuses map to 1 to 6, from SUCCESS to VOID.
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
        // Six product types map to 1 to 6, starting with PREMIUMCALL.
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
