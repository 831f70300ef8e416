/*
 * Carries one payment entry of an order (amount, payment group, payment info and numeric type) and
 * makes it Parcelable; Gson fills mAmount and mPaymentTypeValue from the JSON keys Amount and
 * Type. writeToParcel writes the group code, payment info, type value and amount in that order,
 * and the Parcel constructor reads them back in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderDetailObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.PaymentGroupType;
import com.google.gson.annotations.SerializedName;

public class OrderDetailObject implements Parcelable {
    @SerializedName("Amount")
    public double mAmount;
    public PaymentGroupType mPaymentGroupType;
    public PaymentInfo mPaymentInfo;
    @SerializedName("Type")
    public int mPaymentTypeValue;

    /**
     * Reads the four values in writeToParcel's order. The payment info is read with PaymentInfo's
     * class loader so that the nested Parcelable's class can be resolved.
     */
    public OrderDetailObject(Parcel in) {
        try{
            mPaymentGroupType=PaymentGroupType.fromTypeCode(in.readString());
            mPaymentInfo =in.readParcelable(PaymentInfo.class.getClassLoader());
            mPaymentTypeValue=in.readInt();
            mAmount=in.readDouble();
        }
        catch(NullPointerException e){
            // remaining fields keep their defaults
        }

    }

    /**
     * Leaves the amount and type value at zero and the group type and payment info null until the
     * setters run.
     */
    public OrderDetailObject() {
    }

    public static final Creator<OrderDetailObject> CREATOR =
            new OrderDetailObjectParcelCreator();

    public double getAmount() {
        return mAmount;
    }

    public PaymentInfo getPaymentInfo() {
        return mPaymentInfo;
    }

    public PaymentGroupType getPaymentType() {
        return mPaymentGroupType;
    }

    public int getPaymentTypeValue() {
        return mPaymentTypeValue;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        mPaymentInfo = paymentInfo;
    }

    public void setPaymentType(PaymentGroupType paymentType) {
        mPaymentGroupType = paymentType;
    }

    public void setPaymentTypeValue(int paymentTypeValue) {
        mPaymentTypeValue = paymentTypeValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null group type is written as ALL's type code, so the constructor always has a code to
        // pass to fromTypeCode.
        if(mPaymentGroupType!=null){
            dest.writeString(mPaymentGroupType.getTypeCode());
        }
        else{
            dest.writeString(PaymentGroupType.ALL.getTypeCode());
        }
        // A null payment info is parcelled as a newly constructed PaymentInfo, so after a round
        // trip mPaymentInfo holds that object instead of null.
        if(mPaymentInfo !=null) {
            dest.writeParcelable(mPaymentInfo, 0);
        }
        else{
            dest.writeParcelable(new PaymentInfo(),0);
        }
        // The type value and amount go last, matching the constructor's final readInt and
        // readDouble.
        dest.writeInt(mPaymentTypeValue);
        dest.writeDouble(mAmount);
    }
}
