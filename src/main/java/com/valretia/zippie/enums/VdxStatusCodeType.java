/*
 * Maps the status values 0–3 to constants. fromStatus scans every constant and returns null for
 * any other value, so callers must check the result.
 */
package com.valretia.zippie.enums;

public enum VdxStatusCodeType {
    PROCESSING(0),
    SUCCESS(1),
    FAILED(2),
    INVALID_ADDRESS(3);

    public int mStatus;

    VdxStatusCodeType(int status) {
        mStatus = status;
    }

    public static VdxStatusCodeType fromStatus(int status) {
        for (VdxStatusCodeType codeType : values()) {
            if (codeType.getVdxStatusCodeType() == status) {
                return codeType;
            }
        }
        return null;
    }

    public int getVdxStatusCodeType() {
        return mStatus;
    }
}
