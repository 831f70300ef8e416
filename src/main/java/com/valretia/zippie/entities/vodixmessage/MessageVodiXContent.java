package com.valretia.zippie.entities.vodixmessage;

import app.feature.messaging.vodix.MessageVodiXContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessageVodiXContent implements Parcelable {

    @SerializedName("content")
    public String content;

    @SerializedName("sp")
    public String senderPhone;

    @SerializedName("am")
    public String amount;

    @SerializedName("rn")
    public String receptionName;

    //region GETTER - SETTER
    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getReceptionName() {
        return receptionName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReceptionName(String receptionName) {
        this.receptionName = receptionName;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }
    //endregion

    //region PARCELABLE
    public MessageVodiXContent() {
    }


    /**
     * Reads content, amount, receptionName, senderPhone in the same order writeToParcel writes
     * them. Any new field must be added at the same position in both methods, or later values
     * shift into the wrong fields.
     */
    public MessageVodiXContent(Parcel in) {
        this.content = in.readString();
        this.amount = in.readString();
        this.receptionName = in.readString();
        this.senderPhone = in.readString();
    }

    public static final Creator<MessageVodiXContent> CREATOR = new MessageVodiXContentCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls pass through as they are: writeString accepts null, and readString returns it
        // unchanged.
        dest.writeString(this.content);
        dest.writeString(this.amount);
        dest.writeString(this.receptionName);
        dest.writeString(this.senderPhone);
    }
    //endregion
}
