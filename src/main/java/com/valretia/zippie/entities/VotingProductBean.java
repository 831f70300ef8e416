/*
 * Holds one purchasable product entry, filled by Gson from the JSON keys named in the
 * SerializedName annotations and passed between Android components as a Parcelable. writeToParcel
 * writes fifteen values in a fixed order, and the Parcel constructor reads them back in that same
 * order, so the two must always change together. The two BigDecimal amounts travel as decimal
 * strings, and a null amount is replaced by zero on the way.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingProductBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class VotingProductBean implements Parcelable {

    /**
     * Unmarshals instances wherever this bean is read from a parcel, including the typed product
     * list of a voting round; it comes from a separate creator class rather than an inline
     * anonymous one.
     */
    public static final Creator<VotingProductBean> CREATOR = new VotingProductBeanParcelCreator();

    @SerializedName("ProductCode")
    public String mProductCode;

    @SerializedName("ProductType")
    public String mProductType;

    @SerializedName("Name")
    public String mName;

    @SerializedName("ProductGroupName")
    public String mProductGroupName;

    @SerializedName("Description")
    public String mDescription;

    @SerializedName("LongDescription")
    public String mLongDescription;

    @SerializedName("Instruction")
    public String mInstruction;

    @SerializedName("TermAndConditions")
    public String mTermAndConditions;

    /**
     * May be null after Gson decoding when the key is absent, but that null does not survive a
     * parcel round trip; see writeToParcel.
     */
    @SerializedName("Amount")
    public BigDecimal mAmount;

    @SerializedName("DestAmount")
    public BigDecimal mDestAmount;

    @SerializedName("DestCurr")
    public String mDestCurr;

    @SerializedName("SubProductTypeCode")
    public String mSubProductTypeCode;

    @SerializedName("Currency")
    public String mCurrency;

    @SerializedName("Country")
    public String mCountry;

    @SerializedName("CountryCode")
    public String mCountryCode;

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getDescription() {
        return mDescription;
    }

    public BigDecimal getDestAmount() {
        return mDestAmount;
    }

    public String getDestCurr() {
        return mDestCurr;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public String getName() {
        return mName;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductGroupName() {
        return mProductGroupName;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getSubProductTypeCode() {
        return mSubProductTypeCode;
    }

    public String getTermAndConditions() {
        return mTermAndConditions;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDestAmount(BigDecimal destAmount) {
        this.mDestAmount = destAmount;
    }

    public void setDestCurr(String destCurr) {
        this.mDestCurr = destCurr;
    }

    public void setInstruction(String instruction) {
        this.mInstruction = instruction;
    }

    public void setLongDescription(String longDescription) {
        this.mLongDescription = longDescription;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public void setProductGroupName(String productGroupName) {
        this.mProductGroupName = productGroupName;
    }

    public void setProductType(String productType) {
        this.mProductType = productType;
    }

    public void setSubProductTypeCode(String subProductTypeCode) {
        this.mSubProductTypeCode = subProductTypeCode;
    }

    public void setTermAndConditions(String termAndConditions) {
        this.mTermAndConditions = termAndConditions;
    }

    public void setmAmount(BigDecimal amount) {
        this.mAmount = amount;
    }

    @Override
    public int describeContents() {
        // None of the fields hold file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Plain strings come first; writeString accepts null, and readString returns it unchanged
        // on the other side.
        dest.writeString(mProductCode);
        dest.writeString(mProductType);
        dest.writeString(mName);
        dest.writeString(mProductGroupName);
        dest.writeString(mDescription);
        dest.writeString(mLongDescription);
        dest.writeString(mInstruction);
        dest.writeString(mTermAndConditions);
        if (mAmount != null) {
            // BigDecimal.toString may use exponent notation, for example new BigDecimal("1E+3")
            // prints "1E+3", which the BigDecimal(String) constructor parses back with the same
            // value and scale.
            dest.writeString(mAmount.toString());
        } else {
            // A null amount is written as "0", so after unparceling getAmount returns zero instead
            // of null; this also keeps the reader's BigDecimal constructor from receiving null.
            dest.writeString("0");
        }
        if (mDestAmount != null) {
            dest.writeString(mDestAmount.toString());
        } else {
            // Same substitution as for mAmount: a null mDestAmount arrives as zero.
            dest.writeString("0");
        }
        dest.writeString(mDestCurr);
        dest.writeString(mSubProductTypeCode);
        dest.writeString(mCurrency);
        dest.writeString(mCountry);
        dest.writeString(mCountryCode);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added on one side must be added at
     * the same position on the other, or every later value is shifted.
     */
    public VotingProductBean(Parcel in) {
        mProductCode = in.readString();
        mProductType = in.readString();
        mName = in.readString();
        mProductGroupName = in.readString();
        mDescription = in.readString();
        mLongDescription = in.readString();
        mInstruction = in.readString();
        mTermAndConditions = in.readString();
        // The writer never leaves this string null, because it substitutes "0"; a null string here
        // would make the BigDecimal constructor throw.
        mAmount = new BigDecimal(in.readString());
        mDestAmount = new BigDecimal(in.readString());
        mDestCurr = in.readString();
        mSubProductTypeCode = in.readString();
        mCurrency = in.readString();
        mCountry = in.readString();
        mCountryCode = in.readString();
    }
}
