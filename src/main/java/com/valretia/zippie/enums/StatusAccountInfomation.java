/*
 * Maps the status strings "1", "2" and "3" to constants. fromStatusAcc compares each with
 * case-sensitive equals in declaration order.
 */
package com.valretia.zippie.enums;

/**
 * Description : Type uses in get account info API
 */
public enum StatusAccountInfomation {
    STATUS_ACTIVITY("1"),
    STATUS_EXPIRED("2"),
    STATUS_EXCEEDED_MINUTES("3");

    public String mStatusAcc;
    private StatusAccountInfomation(String status) {
        this.mStatusAcc = status;
    }

    public String getStatusAcc() {
        return mStatusAcc;
    }
    //get enum from string 
    public static StatusAccountInfomation fromStatusAcc(String status) {
        StatusAccountInfomation[] statusAccountInfomation = StatusAccountInfomation.values();
        if((statusAccountInfomation != null) && (statusAccountInfomation.length > 0 ) ) {
            for (StatusAccountInfomation statusAcc : statusAccountInfomation) {
                if (statusAcc.getStatusAcc().equals(status))
                    return statusAcc;
            }
        }
        // Null, empty, or any other string such as "4" or " 1" ends here, so callers must
        // null-check the result.
        return null;
    }
}
