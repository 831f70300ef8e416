/*
 * Wraps a list of card records together with a status code, two messages, a time string and an
 * archived flag, filled by Gson from the keys in the SerializedName annotations. The Parcel
 * constructor and writeToParcel handle only the fields declared in this class, in one shared
 * order: the card list first, then code, internal message, message, time and flag. Both sides turn
 * a null card list into an empty one, so a list that was null always comes back as an empty list.
 */
package com.valretia.zippie.entities;

import app.parcel.CardBeanResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CardBeanResponseObject extends BaseObject {

    public static final Parcelable.Creator<CardBeanResponseObject> CREATOR = new CardBeanResponseObjectCreator();

    @SerializedName("CurrentTime")
    public String currentTime;

    @SerializedName("Code")
    public int code;

    @SerializedName("InternalMessage")
    public String internalMessage;

    @SerializedName("Message")
    public String message;

    @SerializedName("IsExistArchived")
    public boolean isExistArchived;

    @SerializedName("Cards")
    public ArrayList<CardBeanObject> mCardBeanObjects;

    public CardBeanResponseObject(Parcel in) {
        // The field has no initializer, so it is always null here, and a fresh list is created for
        // readTypedList to fill with cards rebuilt through CardBeanObject.CREATOR.
        if (mCardBeanObjects == null) mCardBeanObjects = new ArrayList<>();
        in.readTypedList(mCardBeanObjects, CardBeanObject.CREATOR);
        this.code = in.readInt();
        this.internalMessage = in.readString();
        this.message = in.readString();
        this.currentTime = in.readString();
        // The flag travels as an int: 1 reads as true and any other value as false.
        this.isExistArchived = in.readInt() == 1;
    }

    public ArrayList<CardBeanObject> getCardBeanObjects() {
        return mCardBeanObjects;
    }

    public int getCode() {
        return code;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    public String getMessage() {
        return message;
    }

    public boolean isExistArchived() {
        return isExistArchived;
    }

    public void setCardBeanObjects(ArrayList<CardBeanObject> cardBeanObjects) {
        mCardBeanObjects = cardBeanObjects;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setExistArchived(boolean existArchived) {
        isExistArchived = existArchived;
    }

    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Replaces a null list on this object itself before writing, so after parcelling,
        // getCardBeanObjects returns an empty list rather than null.
        if (mCardBeanObjects == null) mCardBeanObjects = new ArrayList<>();
        dest.writeTypedList(mCardBeanObjects);
        dest.writeInt(this.code);
        dest.writeString(this.internalMessage);
        dest.writeString(this.message);
        dest.writeString(this.currentTime);
        // Writes the flag as 1 or 0 to match the int comparison in the Parcel constructor.
        dest.writeInt(isExistArchived ? 1 : 0);
    }
}
