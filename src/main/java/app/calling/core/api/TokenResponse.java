/*
 * Gson model for a token reply. It carries the code, the server time as text and two messages. The
 * token is parsed as a nested ZippiOutTokenObject.
 */
package app.calling.core.api;

import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("Code")
    public int code;

    @SerializedName("CurrentTime")
    public String currentTime;

    /**
     * Stays null when the reply has no "Token" key, so callers should check it before use.
     */
    @SerializedName("Token")
    public ZippiOutTokenObject token;

    @SerializedName("InternalMessage")
    public String internalMessage;

    @SerializedName("Message")
    public String message;

    public TokenResponse() {
    }

    public void setToken(ZippiOutTokenObject token) {
        this.token = token;
    }

    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    public String getMessage() {
        return message;
    }

    public ZippiOutTokenObject getToken() {
        return token;
    }

    public int getCode() {
        return code;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
