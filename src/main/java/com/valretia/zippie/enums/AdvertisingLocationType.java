package com.valretia.zippie.enums;

import android.text.TextUtils;

/**
 * Screen slots where advertising can appear, each with a string code equal to its constant name.
 * fromTypeCode turns a code received as a string back into the constant.
 */
public enum AdvertisingLocationType {
    AMOUNT_SELECT("AMOUNT_SELECT"),
    CONTACT_DETAIL("CONTACT_DETAIL"),
    CONTACT_LIST("CONTACT_LIST"),
    MAIN("MAIN"),
    PRODUCT_PHONE_INPUT("PRODUCT_PHONE_INPUT"),
    INTRO_SLIDING("INTRO_SLIDING"),
    HOME_SLIDING("HOME_SLIDING"),
    INTRO_PROMO_SLIDING("INTRO_PROMO_SLIDING"),
    INTRO_START_SLIDING("INTRO_START_SLIDING"),
    INTRO_FIRST_USE("INTRO_FIRST_USE"),
    HOME_GUIDE("HOME_GUIDE"),
    HOME_GUIDE_TOP("HOME_GUIDE_TOP"),
    HOME_GUIDE_BOTTOM("HOME_GUIDE_BOTTOM"),
    EGIFT_PROMO("EGIFT_PROMO"),
    RANKING("RANKING"),
    RANKING_OFFERWALL("RANKING_OFFERWALL"),
    EXCHANGEGIFT("EXCHANGEGIFT"),
    RAFFLE("RAFFLE"),
    EARN_POINT_HOME("EARN_POINT_HOME"),
    EARN_POINT_PROFILE("EARN_POINT_PROFILE"),
    VODIOUT_HOME("VODIOUT_HOME"),
    WISHLIST_HOME("WISHLIST_HOME"),
    NONE("NONE");

    public String typeCode;

    AdvertisingLocationType(String typeCode) {
        this.typeCode = typeCode;
    }

    //region GETTER - SETTER
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * typeCode belongs to a shared enum constant, so changing it here affects every user of that
     * constant and changes what fromTypeCode matches.
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
    //endregion

    public static AdvertisingLocationType fromTypeCode(String typeCode) {
        // Null or empty input skips the scan and returns null rather than NONE. Otherwise
        // constants are checked in declaration order with case-sensitive equals, so "MAIN" gives
        // MAIN while "main" gives null.
        if (!TextUtils.isEmpty(typeCode)) {
            AdvertisingLocationType[] advertisingLocationTypes = AdvertisingLocationType.values();
            if (advertisingLocationTypes != null && advertisingLocationTypes.length > 0) {
                for (AdvertisingLocationType as : advertisingLocationTypes) {
                    if (as.getTypeCode().equals(typeCode)) {
                        return as;
                    }
                }
            }
        }

        return null;
    }
}
