/*
 * Holds two tables that map enum ordinals to fixed case numbers, one for DeliveryType and one for
 * ProductType, filled once in the static initializer. A switch can index a table by a constant's
 * ordinal and branch on the stored number. This means the branching does not depend on the order
 * in which the enum declares its constants.
 */
package app.ui;

import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.enums.ProductType;

/**
 * Ordinal lookup tables for switches over DeliveryType and ProductType.
 */
public class SwitchMapHolder {

    /**
     * Sized from values().length, so every constant has a slot; constants not listed below keep
     * the default 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$DeliveryType = new int[DeliveryType.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;

    static {
        try {
            // Each entry is set in its own try, so a constant missing from the enum at run time,
            // which raises NoSuchFieldError, skips only that entry. For example, if GGPLUS were
            // absent, EMAIL, SMS and FACEBOOK would still get 1, 3 and 4.
            $SwitchMap$com$valretia$zippie$enums$DeliveryType[DeliveryType.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliveryType[DeliveryType.GGPLUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliveryType[DeliveryType.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliveryType[DeliveryType.FACEBOOK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Created after the DeliveryType entries are filled. The ProductType constants listed get
        // 1 through 7 in order; for example, EGIFT maps to 3 and NONE to 7.
        $SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_FRIENDS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_MYPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.EGIFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.PREMIUMCALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.VIRTUALNUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.STICKER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.NONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
