/*
 * Holds three lookup tables, one per enum, each indexed by a constant's ordinal and filled once in
 * the static initializer. Each table turns a listed constant into a small case number, counted
 * from 1 in the order written, so a switch can branch on that int rather than on the constant
 * itself. Constants not listed, such as any later addition to an enum, keep the array's default 0.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;

public class EnumSwitchMaps5 {
    /**
     * Sized from values() at class load, so the table has one slot per NumberPaymentMethod
     * constant present at runtime; Single maps to 1 and Double to 2.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;

    static {
        try {
            // Each store sits in its own try, so a constant missing from the enum at runtime
            // raises NoSuchFieldError only for that line; that slot stays 0 and the other entries
            // are still filled.
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // PaymentGroupType numbers run from 1 to 9 in the order below, e.g. PAYPAL_ALL's slot
        // holds 3 and APPLE_PAY's holds 9.
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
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
        // ProductType numbers run from 1 to 6, e.g. TOPUP_FRIENDS holds 3 and TOPUP holds 6.
        $SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.EGIFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.PREMIUMCALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_FRIENDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_MYPHONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.STICKER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
