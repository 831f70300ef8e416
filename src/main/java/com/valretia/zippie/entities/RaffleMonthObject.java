/*
 * Describes one raffle period with a name, description, start and end times and an id, parsed by
 * Gson from the annotated JSON keys and passed between components as a Parcelable. Four strings
 * and then the id travel in the same order in writeToParcel and the Parcel constructor. Any new
 * field must be added at the same position in both, or every later value is read into the wrong
 * field.
 */
package com.valretia.zippie.entities;

import app.parcel.RaffleMonthObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RaffleMonthObject extends BaseObject {

    @SerializedName("Description")
    public String mDescription;

    @SerializedName("EndTime")
    public String mEndTime;

    @SerializedName("Name")
    public String mName;

    /**
     * Boxed so that a missing id stays null instead of becoming 0.
     */
    @SerializedName("RaffleId")
    public Integer mRaffleId;

    @SerializedName("StartTime")
    public String mStartTime;

    public RaffleMonthObject() {
    }

    public RaffleMonthObject(String name, String description, String startTime, String endTime,
                             Integer raffleId) {
        mName = name;
        mDescription = description;
        mStartTime = startTime;
        mEndTime = endTime;
        mRaffleId = raffleId;
    }

    /**
     * Must read in the order writeToParcel writes: name, description, start time, end time, then
     * the id.
     */
    public RaffleMonthObject(Parcel parcel) {
        mName = parcel.readString();
        mDescription = parcel.readString();
        mStartTime = parcel.readString();
        mEndTime = parcel.readString();
        // readValue returns the boxed id as written, so a null id is restored as null.
        mRaffleId = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public String getDescription() {
        return mDescription;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getName() {
        return mName;
    }

    public Integer getRaffleId() {
        return mRaffleId;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRaffleId(Integer raffleId) {
        mRaffleId = raffleId;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mName);
        parcel.writeString(mDescription);
        parcel.writeString(mStartTime);
        parcel.writeString(mEndTime);
        // writeValue stores a type tag with the value, which lets a null id survive the round
        // trip; writeInt could not carry null.
        parcel.writeValue(mRaffleId);
    }

    /**
     * Static field the Parcelable framework requires for rebuilding instances.
     */
    public static final Parcelable.Creator<RaffleMonthObject> CREATOR =
            new RaffleMonthObjectParcelCreator();
}
