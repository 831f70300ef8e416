/*
 * Holds lookup tables that map the ordinals of the PaymentStatus and PaymentGroupType enums to
 * small case numbers starting at 1, so a switch can branch on a plain int. Each array is sized to
 * its enum's constant count at run time, and any slot left unset stays 0, which matches no case.
 * For example, PaymentStatus.EXPIRED maps to 2 and PaymentGroupType.CASH maps to 3.
 */
package app.ui;

import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;

public class PaymentEnumSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentStatus = new int[PaymentStatus.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
    static {
        // Each store sits in its own try so that a constant absent from the enum at run time
        // raises NoSuchFieldError, which is swallowed; that slot stays 0 and class initialization
        // still completes.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.CHALLENGE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.PRODUCT_PROCESSING.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.PAYMENT_PROCESSING.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        // Assigned in the static block rather than at its declaration, but it is still sized from
        // values().length before any of its entries are set.
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 2;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 3;
        } catch (NoSuchFieldError e8) {
        }
    }
}
