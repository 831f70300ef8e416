/*
 * Wraps one page of point-history results from Gson: a count, the list of PointHistoryBean entries
 * and message strings. It carries them through a Parcel, with writeToParcel and the Parcel
 * constructor handling the same five values in the same order. Each list entry is parcelled by
 * PointHistoryBean's own writeToParcel and rebuilt by its CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.PointHistoryNewBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PointHistoryNewBean implements Parcelable
{
	/**
	 * Stored as received; no code ties it to the size of mListPointHistory.
	 */
	@SerializedName("Count")
	public int mCount;
	
	@SerializedName("List")
	public ArrayList<PointHistoryBean> mListPointHistory;
	
	@SerializedName("Message")
	public String mMessages;
	
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	
	@SerializedName("CurrentTime")
	public String mCurrentTime;
	
	public static final Parcelable.Creator<PointHistoryNewBean> CREATOR = new PointHistoryNewBeanCreator();
	
	public int getCount()
	{
		return mCount;
	}

	public String getCurrentTime()
	{
		return mCurrentTime;
	}

	public String getInternalMessage()
	{
		return mInternalMessage;
	}

	public ArrayList<PointHistoryBean> getListPointHistory()
	{
		return mListPointHistory;
	}

	public String getMessages()
	{
		return mMessages;
	}

	public void setCount(int mCount)
	{
		this.mCount = mCount;
	}

	public void setCurrentTime(String mCurrentTime)
	{
		this.mCurrentTime = mCurrentTime;
	}

	public void setInternalMessage(String mInternalMessage)
	{
		this.mInternalMessage = mInternalMessage;
	}

	public void setListPointHistory(ArrayList<PointHistoryBean> mListPointHistory)
	{
		this.mListPointHistory = mListPointHistory;
	}

	public void setMessages(String mMessages)
	{
		this.mMessages = mMessages;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(mCount);
		// A null list is written as a length of -1, and createTypedArrayList turns that back into
		// null. So null survives a round trip rather than becoming an empty list.
		dest.writeTypedList(mListPointHistory);
		dest.writeString(mMessages);
		dest.writeString(mInternalMessage);
		dest.writeString(mCurrentTime);
	}
	
	public PointHistoryNewBean(Parcel in) {
		// Reads in the order writeToParcel writes: count, list, then the three strings.
		mCount = in.readInt() ;
		mListPointHistory = in.createTypedArrayList(PointHistoryBean.CREATOR);
		mMessages = in.readString();
		mInternalMessage = in.readString();
		mCurrentTime = in.readString();
	}
	
	public PointHistoryNewBean()
	{}
}
