package com.valretia.zippie.enums;

/**
 * Status of a message this side sent, kept in the message's status column. The codes are all
 * positive: 0 there belongs to IncomingMessageStatusType.UNREAD.
 */
public enum OutgoingMessageStatusType {
    SENDING(1),
    SENT(2),
    DELIVERED(3),
    SEEN(4),
    ERROR(5);

    public int typeCode;

    OutgoingMessageStatusType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
