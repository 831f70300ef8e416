package com.valretia.zippie.enums;

/**
 * How a logged call ended, as int codes 1 to 7 with -1 for unknown. CANCEL (2) and CANCELED (5)
 * are separate codes, as are NO_ANSWER (1) and NO_ANSWERED (6).
 */
public enum CallLogEndType {
    NO_ANSWER(1),//No answer call
    CANCEL(2),
    END_CALL(3), // End call
    UNKNOWN_ERROR(4),// Unknown Error
    CANCELED(5),
    NO_ANSWERED(6), // No answer from user
    BUSY(7),
    UNKNOWN(-1);// Unknow status

    public int mTypeCode;

    CallLogEndType(int typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Returns the first constant whose code matches, otherwise UNKNOWN; for example 7 gives BUSY
     * and 0 or 8 gives UNKNOWN.
     */
    public static CallLogEndType fromTypeCode(int value){
        CallLogEndType[] values = CallLogEndType.values();
        if(values != null && values.length > 0){
            for (CallLogEndType endType: values) {
                if(endType.getTypeCode() == value){
                    return endType;
                }
            }
        }

        return UNKNOWN;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
