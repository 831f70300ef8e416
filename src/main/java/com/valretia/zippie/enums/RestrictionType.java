/*
 * Maps integer restriction codes 1, 2 and 3 to constants. fromRestrictionType scans values() and
 * returns null for any other integer, such as 0 or 4.
 */
package com.valretia.zippie.enums;

public enum RestrictionType {
    VODI_TRANSFER(1),
    MAKE_PAYMENT(2),
    MY_EGIFT(3);

    public int mRestrictionType;

    private RestrictionType(int type) {
        this.mRestrictionType = type;
    }

    public static RestrictionType fromRestrictionType(int restrictionType) {
        for (RestrictionType e : values()) {
            if(e.mRestrictionType == restrictionType) {
                return e;
            }
        }

        return null;
    }

    public int getRestrictionType() {
        return mRestrictionType;
    }
}
