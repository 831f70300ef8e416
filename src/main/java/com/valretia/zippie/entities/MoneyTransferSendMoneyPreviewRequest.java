/*
 * Carries the inputs for asking the server for a send-money preview: beneficiary and sending
 * method ids, the amount and currency as text, extra field entries, destination phone, a request
 * flag and a promo code. Gson maps it to JSON under capitalised keys, and it moves between Android
 * components as a Parcelable. The parcel constructor reads fields in the exact order writeToParcel
 * writes them. Missing strings come back as empty strings, a missing list comes back empty, and
 * the Boolean flag comes back as true or false, never null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendMoneyPreviewRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Parcelable directly with no base class, so its parcel holds only the fields declared
 * here.
 */
public class MoneyTransferSendMoneyPreviewRequest implements Parcelable {

    @SerializedName("BeneficiaryId")
    @Expose
    public String beneficiaryId;
    @SerializedName("SendingMethodId")
    @Expose
    public String sendingMethodId;
    @SerializedName("SendingMethodName")
    @Expose
    public String sendingMethodName;
    /**
     * Kept as text and never parsed in this class, so a value such as "100.00" passes through the
     * parcel unchanged.
     */
    @SerializedName("TransactionAmount")
    @Expose
    public String transactionAmount;
    @SerializedName("TransactionCurrencyISOCode")
    @Expose
    public String transactionCurrencyISOCode;
    @SerializedName("AdditionalFieldInfo")
    @Expose
    public List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo = null;
    @SerializedName("DestPhone")
    @Expose
    public String destPhone;
    /**
     * A boxed Boolean, so it can be null when the JSON omits it; the parcel form has only two
     * states.
     */
    @SerializedName("FromRequest")
    @Expose
    public Boolean fromRequest;
    @SerializedName("PromoCode")
    @Expose
    public String promoCode;


    public List<MoneyTransferAdditionalFieldInfoObject> getAdditionalFieldInfo() {
        return additionalFieldInfo;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getDestPhone() {
        return destPhone;
    }

    public Boolean getFromRequest() {
        return fromRequest;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getSendingMethodId() {
        return sendingMethodId;
    }


    public String getSendingMethodName() {
        return sendingMethodName;
    }


    public String getTransactionAmount() {
        return transactionAmount;
    }


    public String getTransactionCurrencyISOCode() {
        return transactionCurrencyISOCode;
    }


    public void setAdditionalFieldInfo(List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo) {
        this.additionalFieldInfo = additionalFieldInfo;
    }


    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }


    public void setDestPhone(String destPhone) {
        this.destPhone = destPhone;
    }

    public void setFromRequest(Boolean fromRequest) {
        this.fromRequest = fromRequest;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setSendingMethodId(String sendingMethodId) {
        this.sendingMethodId = sendingMethodId;
    }

    public void setSendingMethodName(String sendingMethodName) {
        this.sendingMethodName = sendingMethodName;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionCurrencyISOCode(String transactionCurrencyISOCode) {
        this.transactionCurrencyISOCode = transactionCurrencyISOCode;
    }


    /**
     * Android finds this field by its name, CREATOR, to rebuild requests; the object is supplied
     * by MoneyTransferSendMoneyPreviewRequestCreator.
     */
    public static final Parcelable.Creator<MoneyTransferSendMoneyPreviewRequest> CREATOR =
            new MoneyTransferSendMoneyPreviewRequestCreator();

    /**
     * Reads the fields in the order they are written. The additional-field list sits between the
     * currency and the phone in both methods, so moving it on one side only would misread every
     * later value.
     */
    public MoneyTransferSendMoneyPreviewRequest(Parcel source) {
        this.beneficiaryId = source.readString();
        this.sendingMethodId = source.readString();
        this.sendingMethodName = source.readString();
        this.transactionAmount = source.readString();
        this.transactionCurrencyISOCode = source.readString();

        // The field is always null here because of its initializer, so a new list is created for
        // readTypedList to fill.
        if (this.additionalFieldInfo == null) {
            this.additionalFieldInfo = new ArrayList<>();
        }
        source.readTypedList(this.additionalFieldInfo, MoneyTransferAdditionalFieldInfoObject.CREATOR);

        this.destPhone = source.readString();
        // Any nonzero value becomes true. A flag that was null or false before writing comes back
        // as Boolean.FALSE.
        this.fromRequest = source.readInt() != 0;
        this.promoCode = source.readString();
    }


    /**
     * Creates an empty request that Gson or callers fill through the setters.
     */
    public MoneyTransferSendMoneyPreviewRequest() {
        super();
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null and empty ids are both written as "", so after a round trip they read back as ""
        // and never as null.
        dest.writeString(TextUtils.isEmpty(beneficiaryId) ? "" : beneficiaryId);
        dest.writeString(TextUtils.isEmpty(sendingMethodId) ? "" : sendingMethodId);
        dest.writeString(TextUtils.isEmpty(sendingMethodName) ? "" : sendingMethodName);
        dest.writeString(TextUtils.isEmpty(transactionAmount) ? "" : transactionAmount);
        dest.writeString(TextUtils.isEmpty(transactionCurrencyISOCode) ? "" : transactionCurrencyISOCode);
        // A null list is written as an empty one, so the reader always receives a list.
        dest.writeTypedList(this.additionalFieldInfo == null ? new ArrayList<MoneyTransferAdditionalFieldInfoObject>() : this.additionalFieldInfo);
        dest.writeString(TextUtils.isEmpty(destPhone) ? "" : destPhone);
        // an unset flag is written as false
        dest.writeInt(Boolean.TRUE.equals(fromRequest) ? 1 : 0);
        dest.writeString(TextUtils.isEmpty(promoCode) ? "" : promoCode);
    }
}
