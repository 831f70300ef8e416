/*
 * Three ordinal-indexed int tables let switch statements map a payment method, payment group or
 * product type to a stable case number. Each is built once in the static initializer, and a switch
 * reads table[value.ordinal()] to pick its case.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;

// Ordinal lookup tables for switches over the payment and product enums.
public class PaymentSwitchMap {
    /**
     * Sized from values().length, so every ordinal of the enum is a valid index; Single maps to 1,
     * Double to 2, and any other ordinal stays 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;

    static {
        // Each entry sits in its own try block: if a listed constant no longer exists in the enum
        // at runtime, NoSuchFieldError leaves that slot at 0 and the remaining entries still load.
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Payment groups get case numbers 1 to 9 in the order below; for example, if CASH had
        // ordinal 2, slot 2 would hold 6 and a switch on it would take case 6.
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
        // Product types get case numbers 1 to 6; an enum constant not listed here keeps 0 and so
        // matches no numbered case, falling through to the switch's default.
        $SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.EGIFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.PREMIUMCALL.ordinal()] = 2;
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
