/*
 * Holds a remitter's identity and contact details as an entity that Gson maps by JSON key, and
 * copies it across Android Parcel. writeToParcel and the Parcel constructor handle the same twelve
 * fields in the same order, with the nested address in eleventh place. A field added to one method
 * must go at the same position in the other. Null or empty strings are written as "", so after a
 * successful round trip no string field reads back as null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferRemitterPersonalInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferRemitterPersonalInfoObject extends BaseObject implements Serializable
{
	@SerializedName("emailAddress")
	public String mEmailAddress;
	@SerializedName("firstName")
	public String mFirstName;
	@SerializedName("middleName")
	public String mMiddleName;
	@SerializedName("lastName")
	public String mLastName;
	@SerializedName("secondLastName")
	public String mSecondLastName;
	@SerializedName("gender")
	public String mGender;
	@SerializedName("birthDate")
	public String mBirthDate;
	@SerializedName("cellPhone")
	public String mCellPhone;
	@SerializedName("workPhone")
	public String mWorkPhone;
	@SerializedName("homePhone")
	public String mHomePhone;
	@SerializedName("address")
	public MoneyTransferAddressObject mAddress;
	@SerializedName("destinationCountryISOCode")
	public String mDestinationCountryISOCode;

	/**
	 * Used by Parcel.readParcelable and similar calls to rebuild instances of this class from a
	 * parcel.
	 */
	public static final Parcelable.Creator<MoneyTransferRemitterPersonalInfoObject> CREATOR = new MoneyTransferRemitterPersonalInfoObjectCreator();

	/**
	 * No-arg constructor leaves every field null; Gson and callers fill the fields afterwards
	 * through the public fields or setters.
	 */
	public MoneyTransferRemitterPersonalInfoObject()
	{
	}

	/**
	 * Delegates straight to the Parcel constructor, so both constructors read the same field
	 * sequence.
	 */
	public MoneyTransferRemitterPersonalInfoObject(Parcel source, MoneyTransferRemitterPersonalInfoObjectCreator creator)
	{
		this(source);
	}

	public MoneyTransferAddressObject getAddress()
	{
		return mAddress;
	}

	public String getBirthDate()
	{
		return mBirthDate;
	}

	public String getCellPhone()
	{
		return mCellPhone;
	}

	public String getDestinationCountryISOCode()
	{
		return mDestinationCountryISOCode;
	}

	public String getEmailAddress()
	{
		return mEmailAddress;
	}

	public String getFirstName()
	{
		return mFirstName;
	}

	public String getGender()
	{
		return mGender;
	}

	public String getHomePhone()
	{
		return mHomePhone;
	}

	public String getLastName()
	{
		return mLastName;
	}

	public String getMiddleName()
	{
		return mMiddleName;
	}

	public String getSecondLastName()
	{
		return mSecondLastName;
	}

	public String getWorkPhone()
	{
		return mWorkPhone;
	}

	public void setAddress(MoneyTransferAddressObject address)
	{
		this.mAddress = address;
	}

	public void setBirthDate(String birthDate)
	{
		this.mBirthDate = birthDate;
	}

	public void setCellPhone(String cellPhone)
	{
		this.mCellPhone = cellPhone;
	}

	public void setDestinationCountryISOCode(String destinationCountryISOCode)
	{
		this.mDestinationCountryISOCode = destinationCountryISOCode;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.mEmailAddress = emailAddress;
	}

	public void setFirstName(String firstName)
	{
		this.mFirstName = firstName;
	}

	public void setGender(String gender)
	{
		this.mGender = gender;
	}

	public void setHomePhone(String homePhone)
	{
		this.mHomePhone = homePhone;
	}

	public void setLastName(String lastName)
	{
		this.mLastName = lastName;
	}

	public void setMiddleName(String middleName)
	{
		this.mMiddleName = middleName;
	}

	public void setSecondLastName(String secondLastName)
	{
		this.mSecondLastName = secondLastName;
	}

	public void setWorkPhone(String workPhone)
	{
		this.mWorkPhone = workPhone;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// TextUtils.isEmpty is true for both null and "", so a null email is written as "" and
		// reads back as "" rather than null.
		dest.writeString((TextUtils.isEmpty(mEmailAddress) ? "" : mEmailAddress));
		dest.writeString((TextUtils.isEmpty(mFirstName) ? "" : mFirstName));
		dest.writeString((TextUtils.isEmpty(mMiddleName) ? "" : mMiddleName));
		dest.writeString((TextUtils.isEmpty(mLastName) ? "" : mLastName));
		dest.writeString((TextUtils.isEmpty(mSecondLastName) ? "" : mSecondLastName));
		dest.writeString((TextUtils.isEmpty(mGender) ? "" : mGender));
		dest.writeString((TextUtils.isEmpty(mBirthDate) ? "" : mBirthDate));
		dest.writeString((TextUtils.isEmpty(mCellPhone) ? "" : mCellPhone));
		dest.writeString((TextUtils.isEmpty(mWorkPhone) ? "" : mWorkPhone));
		dest.writeString((TextUtils.isEmpty(mHomePhone) ? "" : mHomePhone));
		// Written as a nested Parcelable with the same flags; a null address is written as a null
		// marker and comes back as null.
		dest.writeParcelable(mAddress, flags);
		dest.writeString((TextUtils.isEmpty(mDestinationCountryISOCode) ? "" : mDestinationCountryISOCode));
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes, because the parcel stores no field names
	 * and any shift moves every later value into the wrong field.
	 */
	public MoneyTransferRemitterPersonalInfoObject(Parcel source)
	{
		super(source);
		try
		{
			mEmailAddress = source.readString();
			mFirstName = source.readString();
			mMiddleName = source.readString();
			mLastName = source.readString();
			mSecondLastName = source.readString();
			mGender = source.readString();
			mBirthDate = source.readString();
			mCellPhone = source.readString();
			mWorkPhone = source.readString();
			mHomePhone = source.readString();
			// Passes the address class's loader so readParcelable can locate the nested type when
			// rebuilding it.
			mAddress = (MoneyTransferAddressObject) source.readParcelable(MoneyTransferAddressObject.class.getClassLoader());
			mDestinationCountryISOCode = source.readString();
		}
		catch(Exception e)
		{
			// A failure mid-read is swallowed: fields read before it keep their values, later ones
			// stay null, and an instance is still returned.
			e.printStackTrace();
		}
	}
}
