/*
 * Holds three lookup tables that turn an enum constant's ordinal into a fixed case number, for
 * PaymentGroupType, TopUpSchedule and NumberPaymentMethod. Each array is sized to its enum's
 * constant count and filled once when the class initializes. A lookup reads
 * table[constant.ordinal()], and any constant not listed reads as 0.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.TopUpSchedule;

public class PaymentTypeSwitchMap {
    /**
     * For example, PaymentGroupType.CREDIT always reads 3, whatever its ordinal. Code that
     * switches on these numbers therefore does not depend on the enum's declaration order.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$TopUpSchedule;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod;

    static {
        // Each entry is set in its own try block. If a named constant is missing from the enum
        // loaded at run time, the NoSuchFieldError is swallowed, that slot keeps 0, and the
        // remaining entries are still filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.POINT
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BANK
                    .ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH
                    .ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS
                    .ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO
                    .ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        // Built after the PaymentGroupType entries, numbering NONE, EDIT, SETUP_FROM_HISTORY and
        // SETUP_NEW as 1 to 4.
        $SwitchMap$com$valretia$zippie$enums$TopUpSchedule = new int[TopUpSchedule.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.NONE
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.EDIT
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_FROM_HISTORY
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_NEW
                    .ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Single maps to 1 and Double to 2. Any other NumberPaymentMethod constant reads as 0.
        $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
