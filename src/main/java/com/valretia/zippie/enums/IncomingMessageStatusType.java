/*
 * Read-state constants paired with integer codes: 0 for UNREAD and 1 for READ. There is no reverse
 * lookup.
 */
package com.valretia.zippie.enums;

public enum IncomingMessageStatusType {
    UNREAD(0),
    READ(1);

    public int typeCode;

    IncomingMessageStatusType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
