/*
 * Holds one carrier record, with mobile codes, carrier and country names, a numeric dialling code,
 * a priority and a logo string, filled by Gson from the keys in the SerializedName annotations.
 * The Parcel constructor reads the fields back in exactly the order writeToParcel writes them: six
 * strings, two ints, then the logo string. Strings are written as they are, with no empty-string
 * fallback, so null values survive a round trip as null; the two ints default to 0 when absent
 * from the JSON.
 */
package com.valretia.zippie.entities;

import app.parcel.CarrierObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarrierObject implements Parcelable {

    /**
     * Android looks up this static field to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CarrierObject> CREATOR = new CarrierObjectCreator();

    @SerializedName("Mcc")
    public String Mcc;

    @SerializedName("Mnc")
    public String Mnc;

    @SerializedName("CarrierCode")
    public String CarrierCode;

    @SerializedName("CarrierName")
    public String CarrierName;

    @SerializedName("CountryCode")
    public String CountryCode;

    @SerializedName("CountryName")
    public String CountryName;

    @SerializedName("IddCode")
    public int IddCode;

    @SerializedName("Priority")
    public int Priority;

    @SerializedName("Logo")
    public String Logo;

    /**
     * This is the only constructor shown, and each read must match the position and type of the
     * same field in writeToParcel. For example, swapping the IddCode and Priority reads would
     * silently exchange the two values, because both are ints.
     */
    public CarrierObject(Parcel in) {
        this.Mcc = in.readString();
        this.Mnc = in.readString();
        this.CarrierCode = in.readString();
        this.CarrierName = in.readString();
        this.CountryCode = in.readString();
        this.CountryName = in.readString();
        this.IddCode = in.readInt();
        this.Priority = in.readInt();
        this.Logo = in.readString();
    }

    public String getCarrierCode() {
        return CarrierCode;
    }

    public String getCarrierName() {
        return CarrierName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public int getIddCode() {
        return IddCode;
    }

    public String getLogo() {
        return Logo;
    }

    public String getMcc() {
        return Mcc;
    }

    public String getMnc() {
        return Mnc;
    }

    public int getPriority() {
        return Priority;
    }

    public void setCarrierCode(String carrierCode) {
        CarrierCode = carrierCode;
    }

    public void setCarrierName(String carrierName) {
        CarrierName = carrierName;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public void setIddCode(int iddCode) {
        IddCode = iddCode;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setMcc(String mcc) {
        Mcc = mcc;
    }

    public void setMnc(String mnc) {
        Mnc = mnc;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no value written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor, so a new field must be
        // added at the same position on both sides.
        dest.writeString(this.Mcc);
        dest.writeString(this.Mnc);
        dest.writeString(this.CarrierCode);
        dest.writeString(this.CarrierName);
        dest.writeString(this.CountryCode);
        dest.writeString(this.CountryName);
        dest.writeInt(this.IddCode);
        dest.writeInt(this.Priority);
        dest.writeString(this.Logo);
    }
}
