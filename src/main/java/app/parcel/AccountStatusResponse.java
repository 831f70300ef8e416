/*
 * Gson fills this holder from a JSON reply by matching each @SerializedName key exactly. A key
 * missing from the JSON leaves its field at the Java default: 0 for code and null for the strings
 * and the account.
 */
package app.parcel;

import com.valretia.zippie.entities.AccountObject;
import com.google.gson.annotations.SerializedName;

public class AccountStatusResponse {
    @SerializedName("Code")
    public int code;
    @SerializedName("InternalMessage ")
    public String internalMessage;
    @SerializedName("Message")
    public String message;
    @SerializedName("CurrentTime")
    public String currentTime;
    @SerializedName("Account")
    public AccountObject account;

    public AccountStatusResponse() {
    }

    public AccountObject getAccount() {
        return this.account;
    }

    public int getCode() {
        return this.code;
    }

    public String getCurrentTime() {
        return this.currentTime;
    }

    public String getInternalMessage() {
        return this.internalMessage;
    }

    public String getMessage() {
        return this.message;
    }
}
