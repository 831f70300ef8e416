/*
 * Gson model for a service status reply. Each field is filled from the capitalized JSON key named
 * in its annotation. Keys missing from the JSON leave ints at 0 and Strings at null.
 */
package app.calling.core.api;

import com.google.gson.annotations.SerializedName;

public class ServiceStatusResponse {
    @SerializedName("Code")
    public int code;

    /**
     * Kept as the raw string from the reply; it is not parsed into a date.
     */
    @SerializedName("CurrentTime")
    public String currentTime;

    @SerializedName("Status")
    public int status;

    @SerializedName("InternalMessage")
    public String internalMessage;

    @SerializedName("Message")
    public String message;

    /**
     * Balance is kept as text, so callers must parse it before doing arithmetic.
     */
    @SerializedName("Balance")
    public String balance;

    public String getBalance() {
        return balance;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getStatus() {
        return status;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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
