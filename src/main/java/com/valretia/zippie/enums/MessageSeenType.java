/*
 * Seen-state constants with string codes, where "1" marks SEEN. There is no reverse lookup.
 */
package com.valretia.zippie.enums;

public enum MessageSeenType {
    NONE(""),
    SEEN("1");

    public String typeCode;

    MessageSeenType(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
