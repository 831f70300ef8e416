package com.valretia.zippie.enums;

public enum ConstantsContactType {
    EGIFT_CONTACT_NATIVE(0), //Contact in system
    EGIFT_EMPTY_CONTACT(1), // Contact empty for egift
    EGIFT_CONTACT_FACEBOOK(2), // Facebook contact for egift
    EGIFT_CONTACT_GOOGLE_PLUS(3),
    CONTACT_LIST_CONTACT(4), // Contact detail
    INVITE_CONTACT(5), // Contact for invite
    IN_APP_CONTACT(6), // Contact using vodi
    ADD_CONTACT_MANUAL(7), // When add manual to contact DB in phone
    INVITE_MORE_SINGLE(8);// Contact selected to send sms

    public int typeCode;

    ConstantsContactType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Codes 0 to 8 are unique, so at most one constant matches. Any other int returns null, so
     * callers must check the result before use.
     */
    public static ConstantsContactType fromTypeCode(int typeCode) {
        ConstantsContactType[] contactTypes = ConstantsContactType.values();
        if(contactTypes != null) {
            for (ConstantsContactType ct : contactTypes) {
                if (ct.getTypeCode() == typeCode) {
                    return ct;
                }
            }
        }

        return null;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
