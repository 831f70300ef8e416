/*
 * Describes one payment method that can be offered for adding: Gson fills it from JSON, and
 * Android carries it across components as a Parcel. The method and group are stored as code
 * strings and exposed as PaymentType and PaymentGroupType, with INVALID returned for an empty
 * code. writeToParcel and the Parcel constructor must handle the same seven values in the same
 * order: method, group, value, logo, addable flag, field list and type name.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentTypeObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class payment entities
 */
public class PaymentTypeObject implements Parcelable {

    @SerializedName("PaymentMethod")
    public String mPaymentType;
    @SerializedName("PaymentTypeGroup")
    public String mPaymentTypeGroup;

    @SerializedName("PaymentMethodServiceValue")
    public int mPaymentValue;

    @SerializedName("LogoUrl")
    public String mLogo;
    // to check paymentMethod could add or not
    @SerializedName("IsAddable")
    public boolean isAddable;
    /**
     * Has no JSON key and is not written to the parcel, so a rebuilt copy holds 0.
     */
    public int mPaymentGroupTypeValue;

    @SerializedName("PaymentFields")
    public List<PaymentFieldObject> mPaymentFieldObjects;

    public String mPaymentTypeName;

    // used by the creator
    public PaymentTypeObject(Parcel parcel, PaymentTypeObjectCreator creator) {
        // Delegates to the Parcel constructor; the creator argument only selects this overload.
        this(parcel);
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public PaymentType getPaymentType() {
        if (TextUtils.isEmpty(mPaymentType)) {
            return PaymentType.INVALID;
        } else {
            return PaymentType.fromTypeCode(mPaymentType);
        }
    }

    /**
     * A null argument stores null here; getPaymentType then reports INVALID, and writeToParcel
     * sends the INVALID code in its place.
     */
    public void setPaymentType(PaymentType mPaymentType) {
        if (mPaymentType == null) {
            this.mPaymentType = null;
        } else {
            this.mPaymentType = mPaymentType.getTypeCode();
        }
    }

    public PaymentGroupType getPaymentTypeGroup() {
        if (TextUtils.isEmpty(mPaymentTypeGroup)) {
            return PaymentGroupType.INVALID;
        } else {
            return PaymentGroupType.fromTypeCode(mPaymentTypeGroup);
        }
    }

    /**
     * A null argument stores null, handled the same way as the method code.
     */
    public void setPaymentTypeGroup(PaymentGroupType mPaymentTypeGroup) {
        if (mPaymentTypeGroup == null) {
            this.mPaymentTypeGroup = null;
        } else {
            this.mPaymentTypeGroup = mPaymentTypeGroup.getTypeCode();
        }
    }

    public int getPaymentValue() {
        return mPaymentValue;
    }

    public void setPaymentValue(int paymentValue) {
        this.mPaymentValue = paymentValue;
    }

    public boolean isAddable() {
        return isAddable;
    }

    public void setAddable(boolean isAddable) {
        this.isAddable = isAddable;
    }

    public List<PaymentFieldObject> getPaymentFieldObjects() {
        return mPaymentFieldObjects;
    }

    public void setPaymentFieldObjects(List<PaymentFieldObject> paymentFieldObjects) {
        this.mPaymentFieldObjects = paymentFieldObjects;
    }

    public int getPaymentGroupTypeValue() {
        return mPaymentGroupTypeValue;
    }

    public void setPaymentGroupTypeValue(int paymentGroupTypeValue) {
        this.mPaymentGroupTypeValue = paymentGroupTypeValue;
    }

    /**
     * Returns the method code when no name is set, but does not store it, so this fallback follows
     * later setPaymentType calls.
     */
    public String getPaymentTypeName() {
        if (TextUtils.isEmpty(mPaymentTypeName) && !TextUtils.isEmpty(mPaymentType)) {
            return mPaymentType;
        }
        return mPaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.mPaymentTypeName = paymentTypeName;
    }

    public PaymentTypeObject() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The logo is written as it is, so a null logo comes back as null, while a null type name is
     * written as an empty string.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.mPaymentType != null) {
            parcel.writeString(this.mPaymentType);
        } else {
            parcel.writeString(PaymentType.INVALID.getTypeCode());
        }
        if (this.mPaymentTypeGroup != null) {
            parcel.writeString(this.mPaymentTypeGroup);
        } else {
            parcel.writeString(PaymentGroupType.INVALID.getTypeCode());
        }
        parcel.writeInt(this.mPaymentValue);
        parcel.writeString(this.mLogo);
        if (isAddable) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeTypedList(mPaymentFieldObjects);
        if (this.mPaymentTypeName != null) {
            parcel.writeString(this.mPaymentTypeName);
        } else {
            parcel.writeString("");
        }

    }

    public PaymentTypeObject(Parcel parcel) {
        this.mPaymentType = parcel.readString();
        this.mPaymentTypeGroup = parcel.readString();
        this.mPaymentValue = parcel.readInt();
        this.mLogo = parcel.readString();
        // Only 0 and 1 are mapped; any other value leaves isAddable at its default false, so a
        // stray 2 reads as not addable.
        int intAddable = parcel.readInt();
        if (intAddable == 0) {
            isAddable = false;
        } else if (intAddable == 1) {
            isAddable = true;
        }
        // Always null in a freshly built object, so an empty list is created for readTypedList to
        // fill.
        if (mPaymentFieldObjects == null) {
            mPaymentFieldObjects = new ArrayList<>();
        }
        parcel.readTypedList(mPaymentFieldObjects, PaymentFieldObject.CREATOR);
        mPaymentTypeName = parcel.readString();
    }

    /**
     * Parcelable requires a public static field with this name; here it is backed by a separate
     * creator class.
     */
    public final static Parcelable.Creator<PaymentTypeObject> CREATOR = new PaymentTypeObjectCreator();

}
