/*
 * Fills three int tables, one each for ProductType, PaymentStatus and PaymentGroupType, indexed by
 * a constant's ordinal. Each listed constant gets a fixed number counting up from 1 in the order
 * listed, and any constant not listed reads as 0. The tables are filled once in the static
 * initializer, the first time the class is used, and nothing here changes them afterwards.
 */
package app.ui;

import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;

public class PaymentEnumSwitchMap2 {
    /**
     * Each table is sized by values().length, so every ordinal of its enum is a valid index. For
     * example, PaymentStatus.PENDING reads 1 and EXPIRED reads 2.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentStatus;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;

    static {
        $SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
        // Each assignment has its own try, so if a listed constant is missing at run time
        // (NoSuchFieldError), that entry stays 0 and the rest are still filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.EGIFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_FRIENDS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_MYPHONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.PREMIUMCALL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.STICKER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.MISS_UNIVERSE_VOTE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // ALL is the last ProductType entry, numbered 7.
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.ALL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        // PaymentStatus entries run from 1 for PENDING to 5 for PAYMENT_PROCESSING.
        $SwitchMap$com$valretia$zippie$enums$PaymentStatus = new int[PaymentStatus.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.CHALLENGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.PRODUCT_PROCESSING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentStatus[PaymentStatus.PAYMENT_PROCESSING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        // PaymentGroupType entries run from 1 to 3: BITCOINS, CRYPTO, CASH. Any other group type
        // reads as 0.
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
