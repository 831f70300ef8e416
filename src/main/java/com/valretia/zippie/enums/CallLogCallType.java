package com.valretia.zippie.enums;

/**
 * Direction of a logged call as an int code. fromTypeCode scans every constant and falls back to
 * UNKNOWN, so -1 and an unlisted 3 both give UNKNOWN.
 */
public enum CallLogCallType {
    INCOMING_CALL(1),
    OUTGOING_CALL(2),
    UNKNOWN(-1);

    public int mTypeCode;
    CallLogCallType(int typeCode) {
        mTypeCode = typeCode;
    }

    public static CallLogCallType fromTypeCode(int value){
        CallLogCallType[] values = CallLogCallType.values();
        if(values != null && values.length > 0){
            for (CallLogCallType callType: values) {
                if(callType.getTypeCode() == value){
                    return callType;
                }
            }
        }

        return UNKNOWN;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
