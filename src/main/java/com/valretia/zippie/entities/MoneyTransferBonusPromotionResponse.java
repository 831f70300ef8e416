/*
 * Carries a bonus-promotion answer: a status level, an integer promo reward point count, a decimal
 * reward point value, a list of promo reward details and a list of value objects, under
 * capitalised JSON keys. As a Parcelable it writes these five in a fixed order, and the Parcel
 * constructor reads them in the same order. Nulls are replaced with defaults on the way out, so
 * the reader can parse every slot.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferBonusPromotionResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoneyTransferBonusPromotionResponse extends BaseObject {


    @SerializedName("StatusLevel")
    public String mStatusLevel;

    @SerializedName("PromoRewardPoint")
    public int mPromoRewardPoint;

    @SerializedName("RewardPoint")
    public BigDecimal mRewardPoint;

    @SerializedName("PromoRewards")
    public List<PromoRewardDetailObject> mPromoRewards;

    @SerializedName("RewardPoints")
    public List<ValueObject> mRewardPoints;

    public MoneyTransferBonusPromotionResponse() {}

    public int getPromoRewardPoint() {
        return mPromoRewardPoint;
    }

    public List<PromoRewardDetailObject> getPromoRewards() {
        return mPromoRewards;
    }

    public BigDecimal getRewardPoint() {
        return mRewardPoint;
    }

    public List<ValueObject> getRewardPoints() {
        return mRewardPoints;
    }

    public String getStatusLevel() {
        return mStatusLevel;
    }

    public void setPromoRewardPoint(int mPromoRewardPoint) {
        this.mPromoRewardPoint = mPromoRewardPoint;
    }

    public void setPromoRewards(List<PromoRewardDetailObject> mPromoRewards) {
        this.mPromoRewards = mPromoRewards;
    }

    public void setRewardPoint(BigDecimal mRewardPoint) {
        this.mRewardPoint = mRewardPoint;
    }

    public void setRewardPoints(List<ValueObject> mRewardPoints) {
        this.mRewardPoints = mRewardPoints;
    }

    public void setStatusLevel(String mStatusLevel) {
        this.mStatusLevel = mStatusLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


        // A null level is written as "", so it comes back as "" rather than null.
        if(mStatusLevel != null){
            dest.writeString(mStatusLevel);
        }else{
            dest.writeString("");
        }

        dest.writeInt(mPromoRewardPoint);

        // The BigDecimal travels as its toString text, and null becomes "0" so that the reader's
        // new BigDecimal(...) receives a parseable number. For example, 12.50 is written as
        // "12.50" and is rebuilt with the same scale of 2.
        if(mRewardPoint != null){
            dest.writeString(mRewardPoint.toString());
        }else{
            dest.writeString("0");
        }

        // Null lists are replaced in the field itself before writing, so parcelling also changes
        // this object's lists from null to empty.
        if(mPromoRewards == null){
            mPromoRewards = new ArrayList<>();
        }
        dest.writeTypedList(mPromoRewards);

        if(mRewardPoints == null){
            mRewardPoints = new ArrayList<>();
        }
        dest.writeTypedList(mRewardPoints);
    }

    public MoneyTransferBonusPromotionResponse(Parcel in){
        super(in);
        try{
            mStatusLevel = in.readString();
            mPromoRewardPoint = in.readInt();
            // Parses the text written above. A non-numeric string would throw
            // NumberFormatException, which the catch below prints, leaving this field and both
            // lists null.
            mRewardPoint = new BigDecimal(in.readString());

            // readTypedList needs an existing list to fill, so one is created first.
            if(mPromoRewards == null){
                mPromoRewards = new ArrayList<>();
            }
            in.readTypedList(mPromoRewards, PromoRewardDetailObject.CREATOR);

            if(mRewardPoints == null){
                mRewardPoints = new ArrayList<>();
            }
            in.readTypedList(mRewardPoints, ValueObject.CREATOR);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Android reads this static field by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<MoneyTransferBonusPromotionResponse> CREATOR = new MoneyTransferBonusPromotionResponseCreator();
}
