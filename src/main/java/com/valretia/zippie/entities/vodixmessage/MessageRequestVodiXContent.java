/*
 * Message payload with text content, an amount under the JSON key "am" and a reception name under
 * "rn", all kept as strings. Gson serializes it, and it moves between components as a Parcelable.
 */
package com.valretia.zippie.entities.vodixmessage;

import app.feature.messaging.vodix.MessageRequestVodiXContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessageRequestVodiXContent implements Parcelable {

    @SerializedName("content")
    public String content;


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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReceptionName(String receptionName) {
        this.receptionName = receptionName;
    }


    //endregion

    //region PARCELABLE
    public MessageRequestVodiXContent() {
    }


    /**
     * Reads content, amount, receptionName by position. Any added field needs the same slot in
     * writeToParcel, or every later value shifts into the wrong field.
     */
    public MessageRequestVodiXContent(Parcel in) {
        this.content = in.readString();
        this.amount = in.readString();
        this.receptionName = in.readString();
    }

    public static final Creator<MessageRequestVodiXContent> CREATOR = new MessageRequestVodiXContentCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so null fields survive a round trip as null, unlike the search
        // items, which store "".
        dest.writeString(this.content);
        dest.writeString(this.amount);
        dest.writeString(this.receptionName);
    }
    //endregion
}
