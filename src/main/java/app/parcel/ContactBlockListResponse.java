/*
 * Gson model for a contact block-list reply: a numeric code, internal and user-facing messages, a
 * server time string and two contact lists read from the BlockContactList and BlockedContactList
 * keys. Every field has a plain getter and setter, so the object can also be filled by hand.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactBlockListResponse {

    /**
     * Stays 0 when the Code key is absent, so a 0 cannot be told apart from a missing code.
     */
    @SerializedName("Code")
    public int code;
    @SerializedName("InternalMessage")
    public String internalMessage;
    @SerializedName("Message")
    public String message;
    /**
     * Kept as the raw string from the reply; no parsing happens here.
     */
    @SerializedName("CurrentTime")
    public String currentTime;
    @SerializedName("BlockContactList")
    public List<AccountContact> blockContactList; // stores block contacts
    @SerializedName("BlockedContactList")
    public List<AccountContact> blockedContactList; // stores blocked contacts

    /**
     * Stores the caller's list reference as is.
     */
    public void setBlockContactList(List<AccountContact> blockContactList) {
        this.blockContactList = blockContactList;
    }

    public List<AccountContact> getBlockedContactList() {
        return this.blockedContactList;
    }

    public List<AccountContact> getBlockContactList() {
        return this.blockContactList;
    }

    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setBlockedContactList(List<AccountContact> blockedContactList) {
        this.blockedContactList = blockedContactList;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
