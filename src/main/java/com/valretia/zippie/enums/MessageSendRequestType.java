/*
 * Links each payment-style request to a string code and converts a received code back into its
 * type.
 */
package com.valretia.zippie.enums;

import android.text.TextUtils;

public enum MessageSendRequestType {
    INVALID("INVALID"),
    EGIFT("EGIFT"),
    TOP_UP("TOPUP"),
    VODI_OUT_PURCHASE("VODIOUTPURCHASE"),
    VODI_OUT_CREDIT("VODIOUTCREDIT"),
    MONEY_TRANSFER("MONEY_TRANSFER");

    public String typeCode;
    MessageSendRequestType(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * The code must match exactly and case-sensitively, and it is compared with the code, not the
     * constant name. "TOPUP" gives TOP_UP, but "TOP_UP" or "topup" return null. Null and empty
     * input also return null, while the string "INVALID" returns INVALID.
     */
    public static MessageSendRequestType fromTypeCode(String typeCode) {
        if (!TextUtils.isEmpty(typeCode)) {
            MessageSendRequestType[] values = MessageSendRequestType.values();
            if(values != null && values.length > 0) {
                for(MessageSendRequestType msmst : values) {
                    if(msmst.getTypeCode().equals(typeCode)) {
                        return msmst;
                    }
                }
            }
        }
        return null;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
