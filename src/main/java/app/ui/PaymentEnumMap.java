/*
 * Maps each PaymentStatus and PaymentGroupType constant's ordinal to a small case number that
 * switch statements use. Each table is sized to its enum's constant count, and each listed
 * constant is given its index from 1 up.
 */
package app.ui;

import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;

// Ordinal lookup tables for switches over PaymentStatus and PaymentGroupType.
public class PaymentEnumMap {
    /**
     * Slots for constants that are not listed keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentStatus = new int[PaymentStatus.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;

    static {
        try {
            // Each assignment sits in its own try so that a constant missing from the enum at run
            // time, which raises NoSuchFieldError, skips only that one entry.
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
        // This array is created here rather than at its declaration, after the PaymentStatus table
        // is filled.
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 2;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 3;
        } catch (NoSuchFieldError e8) {
        }
    }
}
