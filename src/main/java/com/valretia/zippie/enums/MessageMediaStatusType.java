/*
 * Tracks media download progress as integer codes 0 to 4, and converts a stored code back into a
 * status.
 */
package com.valretia.zippie.enums;

public enum MessageMediaStatusType {
    NONE(0),
    DOWNLOAD_START(1),
    DOWNLOAD_SUCCESS(2),
    DOWNLOAD_FAIL(3),
    NOT_DOWNLOAD(4);

    public int typeCode;
    MessageMediaStatusType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * This is a linear search by code, so 2 yields DOWNLOAD_SUCCESS. A code outside 0 to 4 returns
     * null rather than NONE, so callers must check for null.
     */
    public static MessageMediaStatusType fromTypeCode(int typeCode) {
        MessageMediaStatusType[] values = MessageMediaStatusType.values();
        if(values != null && values.length > 0) {
            for(MessageMediaStatusType msmst : values) {
                if(msmst.getTypeCode() == typeCode) {
                    return msmst;
                }
            }
        }
        return null;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
