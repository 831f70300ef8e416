/*
 * Carries one recharge: product, phone, country and currency, schedule day, payment method,
 * amounts and fees. Gson parses it from the annotated keys, and it passes between components as a
 * Parcelable. Money values are BigDecimals that travel through the Parcel as strings, in a fixed
 * sequence that the Parcel constructor must mirror. Some getters fill null fields on first call,
 * so reading a bean can change it, and copy builds a new bean entirely through those getters.
 */
package com.valretia.zippie.entities;

import app.parcel.RechargeBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RechargeBean implements Parcelable {
    @SerializedName("Country")
    public String mCountry;
    @SerializedName("Currency")
    public String mCurrency;
    @SerializedName("Day")
    public int mDay;
    @SerializedName("PaymentType")
    public String mPaymentType;
    @SerializedName("LastNumber")
    public String mLastNumber;
    @SerializedName("PaymentTypeValue")
    public int mPaymentTypeValue;
    @SerializedName("PaymentInfo")
    public RechargePaymentInfo mRechargePaymentInfo;

    @SerializedName("AllowedPaymentType")
    public List<PaymentScheduleObject> mPaymentScheduleObjects;

    @SerializedName("PaymentTypeGroup")
    public String mPaymentTypeGroup;
    @SerializedName("ProductGroup")
    public String mProductGroup;

    /**
     * Has no SerializedName, so Gson uses the field name itself as the JSON key; getCost falls
     * back to the amount while this is null.
     */
    public BigDecimal mCost;

    @SerializedName("ProductGroupCode")
    public String mProductGroupCode;

    @SerializedName("ConvenienceFee")
    public BigDecimal mConvenienceFee;

    @SerializedName("DestAmount")
    public BigDecimal mDestAmount;

    @SerializedName("DestCurrency")
    public String mDestCurrency;

    /**
     * Has no SerializedName and is not set by copy, but writeToParcel does carry it.
     */
    public BigDecimal mPaymentTotal;

    @SerializedName("Amount")
    public BigDecimal mAmount;

    @SerializedName("ProductCode")
    public String mProductCode;
    @SerializedName("Phone")
    public String mPhoneNumber;

    public RechargeBean() {

    }

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    /**
     * Builds a new bean by passing each getter result to the matching setter, so object fields
     * such as the payment info and payment setting are shared with the source rather than
     * duplicated. Calling getAmount and getRechargePaymentInfo also fills those fields on the
     * source when they were null. The payment total, operator, allowed payment types and update
     * flag are not set here and keep their defaults on the copy.
     */
    public static RechargeBean copy(RechargeBean bean1) {
        RechargeBean bean = new RechargeBean();
        bean.setAmount(bean1.getAmount());
        bean.setCountry(bean1.getCountry());
        bean.setDay(bean1.getDay());
        bean.setRechargePaymentInfo(bean1.getRechargePaymentInfo());
        bean.setLastNumber(bean1.getLastNumber());
        bean.setPaymentType(bean1.getPaymentType());
        bean.setPaymentTypeValue(bean1.getPaymentTypeValue());
        bean.setPhoneNumber(bean1.getPhoneNumber());

        bean.setProductCode(bean1.getProductCode());
        bean.setProductGroup(bean1.getProductGroup());
        bean.setCurrency(bean1.getCurrency());
        // Because getCost falls back to the amount, a source with no cost gives the copy a cost
        // equal to its amount.
        bean.setCost(bean1.getCost());
        bean.setConvenienceFee(bean1.getConvenienceFee());
        bean.setPaymentTypeGroup(bean1.getPaymentTypeGroup());

        bean.setPaymentSettingObject(bean1.getPaymentSettingObject());
        bean.setProductGroupCode(bean1.getProductGroupCode());
        bean.setCurrentTime(bean1.getCurrentTime());

        bean.setDestAmount(bean1.getDestAmount());
        bean.setDestCurrency(bean1.getDestCurrency());
        bean.setNextChargeDate(bean1.getNextChargeDate());
        return bean;
    }


    /**
     * Never returns null: a missing amount is replaced by zero and stored, so later calls and
     * getCost see the same object.
     */
    public BigDecimal getAmount() {
        if (mAmount == null) {
            mAmount = new BigDecimal(0);
        }
        return mAmount;
    }

    public BigDecimal getConvenienceFee() {
        return mConvenienceFee;
    }

    /**
     * Stores the amount as the cost the first time the cost is null. For example, amount 25 with
     * no cost gives cost 25, and a later setAmount(30) leaves the cost at 25 until setCost is
     * called.
     */
    public BigDecimal getCost() {
        if (mCost == null && getAmount() != null) {
            mCost = getAmount();
        }
        return mCost;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public int getDay() {
        return mDay;
    }

    public BigDecimal getDestAmount() {
        return mDestAmount;
    }

    public String getDestCurrency() {
        return mDestCurrency;
    }

    public String getLastNumber() {
        return mLastNumber;
    }

    public String getNextChargeDate() {
        return mNextChargeDate;
    }

    public String getOperator() {
        return mOperator;
    }

    public List<PaymentScheduleObject> getPaymentScheduleObject() {
        return mPaymentScheduleObjects;
    }

    public PaymentSettingObject getPaymentSettingObject() {
        return mPaymentSettingObject;
    }

    public BigDecimal getPaymentTotal() {
        return mPaymentTotal;
    }


    public String getPaymentType() {
        return mPaymentType;
    }

    public String getPaymentTypeGroup() {
        return mPaymentTypeGroup;
    }


    public int getPaymentTypeValue() {
        return mPaymentTypeValue;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductGroup() {
        return mProductGroup;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }


    /**
     * Creates and keeps an empty payment info on first access, so callers always get an object
     * they can fill in place.
     */
    public RechargePaymentInfo getRechargePaymentInfo() {
        if (mRechargePaymentInfo == null) {
            mRechargePaymentInfo = new RechargePaymentInfo();
        }
        return mRechargePaymentInfo;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public void setConvenienceFee(BigDecimal convenienceFee) {
        mConvenienceFee = convenienceFee;
    }

    public void setCost(BigDecimal cost) {
        mCost = cost;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setCurrentTime(String currentTime) {
        mCurrentTime = currentTime;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setDestAmount(BigDecimal destAmount) {
        mDestAmount = destAmount;
    }

    public void setDestCurrency(String destCurrency) {
        mDestCurrency = destCurrency;
    }

    public void setLastNumber(String lastNumber) {
        mLastNumber = lastNumber;
    }

    public void setNextChargeDate(String nextChargeDate) {
        mNextChargeDate = nextChargeDate;
    }

    public void setOperator(String operator) {
        mOperator = operator;
    }

    public void setPaymentScheduleObject(List<PaymentScheduleObject> paymentScheduleObject) {
        mPaymentScheduleObjects = paymentScheduleObject;
    }

    public void setPaymentSettingObject(PaymentSettingObject paymentSettingObject) {
        mPaymentSettingObject = paymentSettingObject;
    }

    public void setPaymentTotal(BigDecimal paymentTotal) {
        mPaymentTotal = paymentTotal;
    }

    public void setPaymentType(String paymentType) {
        mPaymentType = paymentType;
    }

    public void setPaymentTypeGroup(String paymentTypeGroup) {
        mPaymentTypeGroup = paymentTypeGroup;
    }

    public void setPaymentTypeValue(int paymentTypeValue) {
        mPaymentTypeValue = paymentTypeValue;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public void setProductGroup(String productGroup) {
        mProductGroup = productGroup;
    }

    public void setProductGroupCode(String productGroupCode) {
        mProductGroupCode = productGroupCode;
    }

    public void setRechargePaymentInfo(RechargePaymentInfo rechargePaymentInfo) {
        mRechargePaymentInfo = rechargePaymentInfo;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Has no SerializedName; writeToParcel writes it as an empty string when it is null.
     */
    public String mOperator;

    /**
     * Not written by writeToParcel, so the flag is false on any bean rebuilt from a Parcel.
     */
    public boolean isUpdate;
    public PaymentSettingObject mPaymentSettingObject;
    @SerializedName("NextChargeDate")
    public String mNextChargeDate;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mProductCode);
        parcel.writeString(mPhoneNumber);
        parcel.writeString(mCurrency);
        parcel.writeString(mCountry);
        parcel.writeString(mProductGroup);
        parcel.writeInt(mDay);
        parcel.writeString(mPaymentType);
        parcel.writeInt(mPaymentTypeValue);
        parcel.writeString(mLastNumber);

        // A BigDecimal travels as its string form: 12.50 is written as "12.50" and read back with
        // scale 2. A null amount is written as "0", so the reader always gets a parsable number.
        if (mAmount != null) {
            parcel.writeString(mAmount.toString());
        } else {
            parcel.writeString("0");
        }

        // Read back with RechargePaymentInfo's class loader; it must stay between the amount
        // string and the fee string to match the constructor.
        parcel.writeParcelable(mRechargePaymentInfo, i);

        // A null fee is written as "0", so it comes back as zero, not null; cost, payment total
        // and destination amount follow the same rule.
        if (mConvenienceFee != null) {
            parcel.writeString(mConvenienceFee.toString());
        } else {
            parcel.writeString("0");
        }

        if (mCost != null) {
            parcel.writeString(mCost.toString());
        } else {
            parcel.writeString("0");
        }

        if (mPaymentTotal != null) {
            parcel.writeString(mPaymentTotal.toString());
        } else {
            parcel.writeString("0");
        }

        // Null text fields from here on are written as empty strings, so after a round trip they
        // come back empty rather than null.
        if (mOperator != null) {
            parcel.writeString(mOperator);
        } else {
            parcel.writeString("");
        }

        // Written even when null so the reader stays aligned
        parcel.writeParcelable(mPaymentSettingObject, i);

        // The constructor reads this into a new list using PaymentScheduleObject.CREATOR.
        parcel.writeTypedList(mPaymentScheduleObjects);

        if (mPaymentTypeGroup != null) {
            parcel.writeString(mPaymentTypeGroup);
        } else {
            parcel.writeString("");
        }

        if (mProductGroupCode != null) {
            parcel.writeString(mProductGroupCode);
        } else {
            parcel.writeString("");
        }

        if (mCurrentTime != null) {
            parcel.writeString(mCurrentTime);
        } else {
            parcel.writeString("");
        }

        if (mDestAmount != null) {
            parcel.writeString(mDestAmount.toString());
        } else {
            parcel.writeString("0");
        }

        if (mDestCurrency != null) {
            parcel.writeString(mDestCurrency);
        } else {
            parcel.writeString("");
        }

        if (mNextChargeDate != null) {
            parcel.writeString(mNextChargeDate);
        } else {
            parcel.writeString("");
        }
    }


    public static final Parcelable.Creator<RechargeBean> CREATOR =
            new RechargeBeanParcelCreator();

    /**
     * Reads strictly in the order writeToParcel writes, turning each money string back into a
     * BigDecimal, so "0" gives zero and "12.50" gives 12.50.
     */
    public RechargeBean(Parcel in) {
        // new BigDecimal throws NullPointerException when given a null string, and the catch below
        // absorbs that along with any other NullPointerException raised while reading.
        try {
            mProductCode = in.readString();
            mPhoneNumber = in.readString();
            mCurrency = in.readString();
            mCountry = in.readString();
            mProductGroup = in.readString();
            mDay = in.readInt();
            mPaymentType = in.readString();
            mPaymentTypeValue = in.readInt();
            mLastNumber = in.readString();

            String amount = in.readString();
            mAmount = new BigDecimal(amount);
            mRechargePaymentInfo = in.readParcelable(
                    RechargePaymentInfo.class.getClassLoader());

            String convenienceFee = in.readString();
            mConvenienceFee = new BigDecimal(convenienceFee);

            String cost = in.readString();
            mCost = new BigDecimal(cost);

            String total = in.readString();
            mPaymentTotal = new BigDecimal(total);

            mOperator = in.readString();

            mPaymentSettingObject = in.readParcelable(
                    PaymentSettingObject.class.getClassLoader());

            // A new list is made on every read so that readTypedList has a list to put the
            // schedule entries into.
            mPaymentScheduleObjects = new ArrayList<>();
            in.readTypedList(mPaymentScheduleObjects, PaymentScheduleObject.CREATOR);

            mPaymentTypeGroup = in.readString();

            mProductGroupCode = in.readString();

            mCurrentTime = in.readString();

            String destAmount = in.readString();
            mDestAmount = new BigDecimal(destAmount);

            mDestCurrency = in.readString();

            mNextChargeDate = in.readString();
        } catch (NullPointerException e) {
            // Fields not read yet keep their defaults
        }
    }
}
