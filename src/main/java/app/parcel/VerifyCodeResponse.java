package app.parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a verification code request: the result code, the server's message, and on success
 * the id of the verification that sign-in then refers to.
 */
public class VerifyCodeResponse {

    @SerializedName("Code")
    public int code;

    @SerializedName("Message")
    public String messages;

    @SerializedName("VerificationId")
    public String verificationId;

    public int getCode() {
        return code;
    }

    public String getMessages() {
        return messages;
    }

    public String getVerificationId() {
        return verificationId;
    }
}
