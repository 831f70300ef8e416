/*
 * Holds an account id and phone number that Gson maps to the JSON keys AcctId and Phone; the
 * getters and setters only read and write the public fields.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

public class AccountContact {

    @SerializedName("AcctId")
    public String acctId;

    @SerializedName("Phone")
    public String phone;

    public String getAcctId() {
        return acctId;
    }

    public String getPhone() {
        return phone;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
