/*
 * Holds ten strings, each bound by Gson to a hyphenated JSON key starting with "Path-" that a Java
 * field name cannot spell, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the ten strings in one fixed order, city first
 * and country code last, so the two must change together. Both methods catch any exception and
 * only print its stack trace. A failed read therefore leaves the remaining fields null, and a
 * failed write leaves the parcel partly written. Null values are passed to writeString unchanged
 * and come back as null.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentSettingExtraInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentSettingExtraInfoObject extends BaseObject {
	/**
	 * Gson matches the annotation text exactly, hyphens and capitals included, so these keys must
	 * be copied character for character.
	 */
	@SerializedName("Path-Address-City")
	public String pathAddressCity;

	@SerializedName("Path-Card-ExpireMonth")
	public String pathCardExpireMonth;

	@SerializedName("Path-Phone")
	public String pathPhone;

	@SerializedName("Path-Address-Suite")
	public String pathAddressSuite;

	@SerializedName("Path-Address-State")
	public String pathAddressState;

	@SerializedName("Path-Address-Street")
	public String pathAddressStreet;

	@SerializedName("Path-Card-Name")
	public String pathCardName;

	@SerializedName("Path-Address-Zipcode")
	public String pathAddressZipcode;

	@SerializedName("Path-Card-ExpireYear")
	public String pathCardExpireYear;

	@SerializedName("Path-Address-CountryCode")
	public String pathAddressCountryCode;

	public PaymentSettingExtraInfoObject() {

	}

	/**
	 * The creator argument is unused; this constructor just delegates to the one-argument
	 * constructor.
	 */
	public PaymentSettingExtraInfoObject(Parcel parcel, PaymentSettingExtraInfoObjectCreator creator) {
		this(parcel);
	}

	public PaymentSettingExtraInfoObject(Parcel parcel) {
		// Each readString takes the next string in the parcel, so these lines must mirror the
		// writes in writeToParcel one for one. Swapping two lines here swaps those two fields'
		// values.
		try {

			pathAddressCity = parcel.readString();

			pathCardExpireMonth = parcel.readString();

			pathPhone = parcel.readString();

			pathAddressSuite = parcel.readString();

			pathAddressState = parcel.readString();

			pathAddressStreet = parcel.readString();

			pathCardName = parcel.readString();

			pathAddressZipcode = parcel.readString();

			pathCardExpireYear = parcel.readString();

			pathAddressCountryCode = parcel.readString();

		} catch (Exception e) {
			// The error is logged, not rethrown, so the caller receives an object whose fields
			// after the failure point are null.
			e.printStackTrace();
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Same order as the constructor: city, expiry month, phone, suite, state, street, name,
		// zip, expiry year, country code.
		try {

			parcel.writeString(pathAddressCity);

			parcel.writeString(pathCardExpireMonth);

			parcel.writeString(pathPhone);

			parcel.writeString(pathAddressSuite);

			parcel.writeString(pathAddressState);

			parcel.writeString(pathAddressStreet);

			parcel.writeString(pathCardName);

			parcel.writeString(pathAddressZipcode);

			parcel.writeString(pathCardExpireYear);

			parcel.writeString(pathAddressCountryCode);
		} catch (Exception e) {
			// Swallowed like the read error, so the caller is not told the parcel may be
			// incomplete.
			e.printStackTrace();
		}

	}

	/**
	 * Android finds the creator through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator<PaymentSettingExtraInfoObject> CREATOR = new PaymentSettingExtraInfoObjectCreator();

	public String getPathAddressCity() {
		return pathAddressCity;
	}

	/**
	 * Each setter stores its argument unchanged, with no trimming or null check.
	 */
	public void setPathAddressCity(String path_address_city) {
		this.pathAddressCity = path_address_city;
	}

	public String getPathCardExpireMonth() {
		return pathCardExpireMonth;
	}

	public void setPathCardExpireMonth(String path_card_expiremonth) {
		this.pathCardExpireMonth = path_card_expiremonth;
	}

	public String getPathPhone() {
		return pathPhone;
	}

	public void setPathPhone(String path_phone) {
		this.pathPhone = path_phone;
	}

	public String getPathAddressSuite() {
		return pathAddressSuite;
	}

	public void setPathAddressSuite(String path_address_suite) {
		this.pathAddressSuite = path_address_suite;
	}

	public String getPathAddressState() {
		return pathAddressState;
	}

	public void setPathAddressState(String path_address_state) {
		this.pathAddressState = path_address_state;
	}

	public String getPathAddressStreet() {
		return pathAddressStreet;
	}

	public void setPathAddressStreet(String path_address_street) {
		this.pathAddressStreet = path_address_street;
	}

	public String getPathCardName() {
		return pathCardName;
	}

	public void setPathCardName(String path_card_name) {
		this.pathCardName = path_card_name;
	}

	public String getPathAddressZipcode() {
		return pathAddressZipcode;
	}

	public void setPathAddressZipcode(String path_address_zipcode) {
		this.pathAddressZipcode = path_address_zipcode;
	}

	public String getPathCardExpireYear() {
		return pathCardExpireYear;
	}

	public void setPathCardExpireYear(String path_card_expireyear) {
		this.pathCardExpireYear = path_card_expireyear;
	}

	public String getPathAddressCountryCode() {
		return pathAddressCountryCode;
	}

	public void setPathAddressCountryCode(String path_address_countrycode) {
		this.pathAddressCountryCode = path_address_countrycode;
	}

}
