/*
 * Describes one payment type option (group name, type name, an int type value and a convenience
 * fee), filled by Gson from the annotated JSON keys and carried between Android components as a
 * Parcelable. In both directions the parcel holds the type, the group, the int value and then the
 * fee as text. A null fee is written as "0", so the parcelled copy holds BigDecimal zero instead
 * of null.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentScheduleObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PaymentScheduleObject implements Parcelable {

    @SerializedName("PaymentTypeGroup")
    public String mPaymentTypeGroup;
    @SerializedName("PaymentType")
    public String mPaymentType;
    @SerializedName("PaymentTypeValue")
    public int mPaymentTypeValue;
    @SerializedName("ConvenienceFee")
    public BigDecimal mConvenienceFee;

    public static final Parcelable.Creator<PaymentScheduleObject> CREATOR = new PaymentScheduleObjectCreator();

    public PaymentScheduleObject() {

    }

    public PaymentScheduleObject(Parcel parcel) {
        try {
            mPaymentType = parcel.readString();
            mPaymentTypeGroup = parcel.readString();
            mPaymentTypeValue = parcel.readInt();
            // The fee text is parsed as written; for example, "2.99" gives 2.99 with scale 2. If
            // the string read is null, the BigDecimal constructor throws NullPointerException,
            // which the catch swallows, leaving the fee null and the earlier fields set.
            mConvenienceFee = new BigDecimal(parcel.readString());
        }catch (NullPointerException ex){}
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Type and group are written as they are, nulls included, and readString returns null for
        // them.
        parcel.writeString(mPaymentType);
        parcel.writeString(mPaymentTypeGroup);
        parcel.writeInt(mPaymentTypeValue);
        if(mConvenienceFee != null){
            parcel.writeString(mConvenienceFee.toString());
        } else {
            parcel.writeString("0");
        }
    }

    public String getPaymentTypeGroup() {
        return mPaymentTypeGroup;
    }

    public void setPaymentTypeGroup(String paymentTypeGroup) {
        mPaymentTypeGroup = paymentTypeGroup;
    }

    public String getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(String paymentType) {
        mPaymentType = paymentType;
    }

    public int getPaymentTypeValue() {
        return mPaymentTypeValue;
    }

    public void setPaymentTypeValue(int paymentTypeValue) {
        mPaymentTypeValue = paymentTypeValue;
    }

    public BigDecimal getConvenienceFee() {
        return mConvenienceFee;
    }

    public void setConvenienceFee(BigDecimal convenienceFee) {
        mConvenienceFee = convenienceFee;
    }
}
