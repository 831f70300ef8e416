/*
 * Holds the result of applying a promotion code to a money transfer: the service fee and the
 * transaction amount after the discount, plus the discount itself, under the JSON keys given by
 * Gson's SerializedName. As a Parcelable, writeToParcel appends the three amounts after the base
 * class's data and the Parcel constructor reads them back in the same order. CREATOR hands
 * creation to a separate creator class.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferApplyPromotionCodeCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class MoneyTransferApplyPromotionCode extends BaseMoneyTransferResponseObject {

    /**
     * Expose lets these amounts take part when Gson is built to honour that annotation, and each
     * of the three amounts here carries it.
     */
    @Expose
    @SerializedName("serviceFeeAfterDiscount")
    public BigDecimal serviceFeeAfterDiscount;
    @Expose
    @SerializedName("txAmountAfterDiscount")
    public BigDecimal txAmountAfterDiscount;
    @Expose
    @SerializedName("discountAmount")
    public BigDecimal discountAmount;

    public MoneyTransferApplyPromotionCode() {}

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public BigDecimal getServiceFeeAfterDiscount() {
        return serviceFeeAfterDiscount;
    }

    public BigDecimal getTxAmountAfterDiscount() {
        return txAmountAfterDiscount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setServiceFeeAfterDiscount(BigDecimal serviceFeeAfterDiscount) {
        this.serviceFeeAfterDiscount = serviceFeeAfterDiscount;
    }

    public void setTxAmountAfterDiscount(BigDecimal txAmountAfterDiscount) {
        this.txAmountAfterDiscount = txAmountAfterDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes what the base class writes, then the discount fields. The Parcel constructor reads the same, so keep the
     * two in step when adding fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // Each BigDecimal goes through Java serialization. That also carries a null, so a missing
        // amount comes back as null and no default is put in its place.
        dest.writeSerializable(serviceFeeAfterDiscount);
        dest.writeSerializable(txAmountAfterDiscount);
        dest.writeSerializable(discountAmount);
    }



    public MoneyTransferApplyPromotionCode(Parcel in){
        super(in);
        // The casts rely on the three values arriving in the order written above. Reading them in
        // another order would put one amount into another field.
        serviceFeeAfterDiscount = (BigDecimal) in.readSerializable();
        txAmountAfterDiscount = (BigDecimal) in.readSerializable();
        discountAmount = (BigDecimal) in.readSerializable();
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a parcel.
     */
    public static final Parcelable.Creator<MoneyTransferApplyPromotionCode> CREATOR = new MoneyTransferApplyPromotionCodeCreator();
}
