/*
 * Holds a geolocation result from JSON: a confidence value, ISO code, country name and numeric
 * country code, city, postal code, latitude and longitude. writeToParcel emits two ints, four
 * strings and two doubles interleaved in field declaration order and the Parcel constructor reads
 * the same sequence; toString prints all eight fields as name=value pairs.
 */
package com.valretia.zippie.entities;

import app.parcel.GeoBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GeoBean implements Parcelable {

	@SerializedName("Confidence")
	public int		confidence;
	@SerializedName("IsoCode")
	public String	isoCode;
	@SerializedName("CountryName")
	public String	countryName;
	@SerializedName("CountryCode")
	public int		countryCode;
	@SerializedName("CityName")
	public String	cityName;
	@SerializedName("PostalCode")
	public String	postalCode;
	@SerializedName("Latitude")
	public double	latitude;
	@SerializedName("Longitude")
	public double	longitude;

	public GeoBean() {

	}

	public String getCityName() {
		return cityName;
	}

	public int getConfidence() {
		return confidence;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setConfidence(int confidence) {
		this.confidence = confidence;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	@Override
	public String toString() {
		// Null strings print as "null" and the doubles use Java's default double formatting.
		return "GeoBean [confidence=" + confidence + ", isoCode=" + isoCode + ", countryName=" + countryName
				+ ", countryCode=" + countryCode + ", cityName=" + cityName + ", postalCode=" + postalCode
				+ ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}

	public static final Parcelable.Creator<GeoBean>	CREATOR	= new GeoBeanCreator() ;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The line order here is the wire format: int, string, string, int, string, string,
		// double, double; moving one line without the matching read in the Parcel constructor
		// shifts every later value.
		dest.writeInt(this.confidence);
		dest.writeString(this.isoCode);
		dest.writeString(this.countryName);
		dest.writeInt(this.countryCode);
		dest.writeString(this.cityName);
		dest.writeString(this.postalCode);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
	}
	public GeoBean(Parcel in) {
		// Reads mirror writeToParcel exactly; reading an int where a string was written would
		// misalign all following reads. Strings that were null come back null, since no
		// empty-string substitution is done.
		this.confidence = in.readInt();
		this.isoCode = in.readString();
		this.countryName = in.readString();
		this.countryCode = in.readInt();
		this.cityName = in.readString();
		this.postalCode = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
	}
	
}
