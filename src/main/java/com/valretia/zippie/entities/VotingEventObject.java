/*
 * Holds an event's id, name, banner URL, start and end dates as strings, an event type kept as a
 * raw int, and three flags, with Gson keys from @SerializedName. The only constructor reads from
 * an Android Parcel, which writeToParcel fills in the same order, and the three booleans travel as
 * the ints 1 or 0. getEventType turns the stored int into a VotingEventType through
 * VotingEventType.fromEventValue on every call.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingEventObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.VotingEventType;
import com.google.gson.annotations.SerializedName;

public class VotingEventObject implements Parcelable {
    @SerializedName("EventId")
    public int     EventId;
    @SerializedName("EventName")
    public String  EventName;
    @SerializedName("BannerUrl")
    public String  BannerUrl;
    @SerializedName("StartDate")
    public String  StartDate;
    @SerializedName("EndDate")
    public String  EndDate;
    /**
     * Kept as the raw int, so any value can be stored; conversion happens only in getEventType.
     */
    @SerializedName("EventType")
    public int     EventType;
    @SerializedName("VoteFromVodi")
    public boolean mIsVoteFromVodi;
	@SerializedName("IsPrivate")
	public boolean mIsPrivate;
	@SerializedName("IsShowInfo")
	public boolean mIsShowInfo;


	public String getBannerUrl() {
        return BannerUrl;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getEventId() {
        return EventId;
    }

    public String getEventName() {
        return EventName;
    }

    public VotingEventType getEventType() {
        return VotingEventType.fromEventValue(EventType);
    }

    public String getStartDate() {
        return StartDate;
    }

    public boolean isVoteFromVodi() {
        return mIsVoteFromVodi;
    }

    public void setVoteFromVodi(boolean isModeFromVodi) {
        mIsVoteFromVodi = isModeFromVodi;
    }

	public VotingEventObject(Parcel in) {
		EventId = in.readInt();
		EventName = in.readString();
		BannerUrl = in.readString();
		StartDate = in.readString();
		EndDate = in.readString();
		EventType = in.readInt();
		// Any int other than 1 reads as false, and writeToParcel only ever writes 1 or 0 for each
		// flag.
		mIsVoteFromVodi = (in.readInt() == 1);
		mIsPrivate = (in.readInt() == 1);
		mIsShowInfo = (in.readInt() == 1);
	}

	/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable#describeContents()
		 */

	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(EventId);
		dest.writeString(EventName);
		dest.writeString(BannerUrl);
		dest.writeString(StartDate);
		dest.writeString(EndDate);
		dest.writeInt(EventType);
		// The three flags follow the int event type in the order vote-from-Vodi, private,
		// show-info, and the Parcel constructor reads them in that same order.
		dest.writeInt(mIsVoteFromVodi ? 1 : 0);
		dest.writeInt(mIsPrivate ? 1 : 0);
		dest.writeInt(mIsShowInfo ? 1 : 0);
	}

	public static final Creator<VotingEventObject> CREATOR = new VotingEventObjectCreator();

	public void setIsPrivate (boolean pIsPrivate) {
		this.mIsPrivate = pIsPrivate;
	}

	public void setIsShowInfo (boolean pIsShowInfo) {
		this.mIsShowInfo = pIsShowInfo;
	}

	public boolean isPrivate () {
		return this.mIsPrivate;
	}

	public boolean isShowInfo () {
		return this.mIsShowInfo;
	}
}
