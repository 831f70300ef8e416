/*
 * Holds a server reply: a list of VotingEventObject, an int code, an internal and a user-facing
 * message, and the server's current time, mapped by Gson from the keys in @SerializedName. It
 * exposes only getters, and its only constructor reads an Android Parcel. writeToParcel puts the
 * event list first, then the code and the three strings. The constructor rebuilds the list with
 * VotingEventObject.CREATOR before reading the rest.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingEventResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VotingEventResponse implements Parcelable {
    @SerializedName("VotingEvents")
    public ArrayList<VotingEventObject> VotingEvents;
    @SerializedName("Code")
    public int                         Code;
    @SerializedName("InternalMessage")
    public String                      InternalMessage;
    @SerializedName("Message")
    public String                      Message;
    @SerializedName("CurrentTime")
    public String                      CurrentTime;

    public int getCode() {
        return Code;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public String getInternalMessage() {
        return InternalMessage;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<VotingEventObject> getVotingEvents() {
        return VotingEvents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null event list is written as length -1 and comes back as null from
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(VotingEvents);
        dest.writeInt(Code);
        dest.writeString(InternalMessage);
        dest.writeString(Message);
        dest.writeString(CurrentTime);
    }

    public static final Creator<VotingEventResponse> CREATOR = new VotingEventResponseCreator();

    public VotingEventResponse(Parcel in) {
        VotingEvents = in.createTypedArrayList(VotingEventObject.CREATOR);
        Code = in.readInt();
        InternalMessage = in.readString();
        Message = in.readString();
        CurrentTime = in.readString();
    }
}
