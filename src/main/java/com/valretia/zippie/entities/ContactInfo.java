/*
 * Pairs a contact id with a list of ContactInfoDetail entries, which Gson fills from the keys
 * ContactId and Phones. It moves both through an Android Parcel as a string followed by a
 * Parcelable array.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactInfoParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactInfo implements Parcelable {
	@SerializedName("ContactId")
	public String contactId;
	
	@SerializedName("Phones")
	public List<ContactInfoDetail> contactInfoDetails;

	public ContactInfo() {

	}

	public String getContactId() {
		return contactId;
	}

	public List<ContactInfoDetail> getContactInfoDetails() {
		return contactInfoDetails;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setContactInfoDetails(List<ContactInfoDetail> contactInfoDetails) {
		this.contactInfoDetails = contactInfoDetails;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null id is written as "", so it reads back as "".
		dest.writeString((null == contactId) ? "" : contactId);
		// A null or empty list is written as an empty array, so after a round trip the list is
		// empty rather than null. A list of three details becomes an array of length 3.
		if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
			ContactInfoDetail[] details = new ContactInfoDetail[contactInfoDetails.size()];
			dest.writeParcelableArray(contactInfoDetails.toArray(details),
					flags);
		} else {
			dest.writeParcelableArray(new ContactInfoDetail[] {}, flags);
		}
		
	}

	public static final Parcelable.Creator<ContactInfo> CREATOR = new ContactInfoParcelCreator();

	public ContactInfo(Parcel in) {
		try {
			contactId = in.readString();
			// The ContactInfoDetail class loader lets the array entries be rebuilt. Arrays.copyOf
			// then turns the Parcelable[] into a ContactInfoDetail[] so it can back a resizable
			// ArrayList. Only a NullPointerException is caught; other exceptions reach the caller.
			Parcelable[] parcelables = in.readParcelableArray(ContactInfoDetail.class.getClassLoader());
			if (parcelables != null) {
				contactInfoDetails = new ArrayList<ContactInfoDetail>(Arrays.asList(Arrays.copyOf(parcelables, parcelables.length, ContactInfoDetail[].class)));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	};
}
