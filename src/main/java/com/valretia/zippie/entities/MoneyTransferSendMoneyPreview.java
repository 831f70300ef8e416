/*
 * Holds the server's preview of a money transfer before it is sent: sender and beneficiary names,
 * sending and reception method, bank, amounts, fee, exchange rate, dates and two lists of extra
 * entries. Gson fills it from JSON through the field annotations, and it moves between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the same fields
 * in the same order, and each starts with the base class's fields through super. Writing replaces
 * missing values with placeholders (empty strings, "0" for amounts, a default address, empty
 * lists), so this class's own fields are never null after a parcel round trip.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendMoneyPreviewCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds its fields after those of BaseMoneyTransferResponseObject in the parcel layout, so the base
 * class's fields always come first in both directions.
 */
public class MoneyTransferSendMoneyPreview extends BaseMoneyTransferResponseObject {

    @SerializedName("remitterFirstname")
    @Expose
    public String remitterFirstname;
    @SerializedName("remitterMiddleName")
    @Expose
    public String remitterMiddleName;
    @SerializedName("remitterLastName")
    @Expose
    public String remitterLastName;
    @SerializedName("remitterSLastName")
    @Expose
    public String remitterSLastName;
    @SerializedName("sendingMethodName")
    @Expose
    public String sendingMethodName;
    @SerializedName("sendingMethodType")
    @Expose
    public String sendingMethodType;
    @SerializedName("sendingMethodLast4Digits")
    @Expose
    public String sendingMethodLast4Digits;
    @SerializedName("beneficiaryFirstname")
    @Expose
    public String beneficiaryFirstname;
    @SerializedName("beneficiaryMiddleName")
    @Expose
    public String beneficiaryMiddleName;
    @SerializedName("beneficiaryLastName")
    @Expose
    public String beneficiaryLastName;
    @SerializedName("beneficiarySLastName")
    @Expose
    public String beneficiarySLastName;
    /**
     * Nested object that is parcelled as its own Parcelable; when it is null, a default
     * MoneyTransferAddressObject is written in its place.
     */
    @SerializedName("beneficiaryAddress")
    @Expose
    public MoneyTransferAddressObject beneficiaryAddress;
    @SerializedName("beneficiaryPhone")
    @Expose
    public String beneficiaryPhone;
    @SerializedName("bankName")
    @Expose
    public String bankName;
    @SerializedName("receptionMethodName")
    @Expose
    public String receptionMethodName;
    /**
     * Primitive int, so a key missing from the JSON leaves it at 0 rather than null; the Integer
     * getter and setter box and unbox it.
     */
    @SerializedName("transactionInternalReference")
    @Expose
    public int transactionInternalReference;
    /**
     * Amounts are held as BigDecimal so their decimal digits and scale stay exact; the parcel
     * carries them as text and not as doubles.
     */
    @SerializedName("txAmount")
    @Expose
    public BigDecimal txAmount;
    @SerializedName("txCurrency")
    @Expose
    public String txCurrency;
    @SerializedName("exchangeRate")
    @Expose
    public BigDecimal exchangeRate;
    @SerializedName("serviceFee")
    @Expose
    public BigDecimal serviceFee;
    @SerializedName("paymentAmount")
    @Expose
    public BigDecimal paymentAmount;
    @SerializedName("paymentCurrency")
    @Expose
    public String paymentCurrency;
    @SerializedName("createDate")
    @Expose
    public String createDate;
    @SerializedName("processingDate")
    @Expose
    public String processingDate;
    /**
     * Both lists start as null and stay null until JSON or a setter supplies them, but the parcel
     * constructor always replaces them with real lists.
     */
    @SerializedName("uicReceiptMode")
    @Expose
    public List<MoneyTransferUICReceiptModeObject> uicReceiptMode = null;
    @SerializedName("additionalFieldInfo")
    @Expose
    public List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo = null;


    public List<MoneyTransferAdditionalFieldInfoObject> getAdditionalFieldInfo() {
        return additionalFieldInfo;
    }


    public String getBankName() {
        return bankName;
    }


    public MoneyTransferAddressObject getBeneficiaryAddress() {
        return beneficiaryAddress;
    }

    public String getBeneficiaryFirstname() {
        return beneficiaryFirstname;
    }

    public String getBeneficiaryLastName() {
        return beneficiaryLastName;
    }

    public String getBeneficiaryMiddleName() {
        return beneficiaryMiddleName;
    }


    public String getBeneficiaryPhone() {
        return beneficiaryPhone;
    }


    public String getBeneficiarySLastName() {
        return beneficiarySLastName;
    }


    public String getCreateDate() {
        return createDate;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    public String getProcessingDate() {
        return processingDate;
    }

    public String getReceptionMethodName() {
        return receptionMethodName;
    }

    public String getRemitterFirstname() {
        return remitterFirstname;
    }

    public String getRemitterLastName() {
        return remitterLastName;
    }

    public String getRemitterMiddleName() {
        return remitterMiddleName;
    }

    public String getRemitterSLastName() {
        return remitterSLastName;
    }

    public String getSendingMethodLast4Digits() {
        return sendingMethodLast4Digits;
    }


    public String getSendingMethodName() {
        return sendingMethodName;
    }

    public String getSendingMethodType() {
        return sendingMethodType;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    /**
     * Autoboxes the int, so this never returns null; an unset reference comes back as 0.
     */
    public Integer getTransactionInternalReference() {
        return transactionInternalReference;
    }

    public BigDecimal getTxAmount() {
        return txAmount;
    }

    public String getTxCurrency() {
        return txCurrency;
    }

    public List<MoneyTransferUICReceiptModeObject> getUicReceiptMode() {
        return uicReceiptMode;
    }

    public void setAdditionalFieldInfo(List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo) {
        this.additionalFieldInfo = additionalFieldInfo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBeneficiaryAddress(MoneyTransferAddressObject beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

    public void setBeneficiaryFirstname(String beneficiaryFirstname) {
        this.beneficiaryFirstname = beneficiaryFirstname;
    }

    public void setBeneficiaryLastName(String beneficiaryLastName) {
        this.beneficiaryLastName = beneficiaryLastName;
    }

    public void setBeneficiaryMiddleName(String beneficiaryMiddleName) {
        this.beneficiaryMiddleName = beneficiaryMiddleName;
    }

    public void setBeneficiaryPhone(String beneficiaryPhone) {
        this.beneficiaryPhone = beneficiaryPhone;
    }

    public void setBeneficiarySLastName(String beneficiarySLastName) {
        this.beneficiarySLastName = beneficiarySLastName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentCurrency(String paymentCurrency) {
        this.paymentCurrency = paymentCurrency;
    }

    public void setProcessingDate(String processingDate) {
        this.processingDate = processingDate;
    }

    public void setReceptionMethodName(String receptionMethodName) {
        this.receptionMethodName = receptionMethodName;
    }

    public void setRemitterFirstname(String remitterFirstname) {
        this.remitterFirstname = remitterFirstname;
    }

    public void setRemitterLastName(String remitterLastName) {
        this.remitterLastName = remitterLastName;
    }

    public void setRemitterMiddleName(String remitterMiddleName) {
        this.remitterMiddleName = remitterMiddleName;
    }

    public void setRemitterSLastName(String remitterSLastName) {
        this.remitterSLastName = remitterSLastName;
    }

    public void setSendingMethodLast4Digits(String sendingMethodLast4Digits) {
        this.sendingMethodLast4Digits = sendingMethodLast4Digits;
    }

    public void setSendingMethodName(String sendingMethodName) {
        this.sendingMethodName = sendingMethodName;
    }

    public void setSendingMethodType(String sendingMethodType) {
        this.sendingMethodType = sendingMethodType;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setTransactionInternalReference(Integer transactionInternalReference) {
        this.transactionInternalReference = transactionInternalReference;
    }

    public void setTxAmount(BigDecimal txAmount) {
        this.txAmount = txAmount;
    }

    public void setTxCurrency(String txCurrency) {
        this.txCurrency = txCurrency;
    }

    public void setUicReceiptMode(List<MoneyTransferUICReceiptModeObject> uicReceiptMode) {
        this.uicReceiptMode = uicReceiptMode;
    }

    /**
     * Android finds this static field by its name, CREATOR, when it rebuilds instances from a
     * parcel. The creator object is supplied by MoneyTransferSendMoneyPreviewCreator.
     */
    public static final Parcelable.Creator<MoneyTransferSendMoneyPreview> CREATOR =
            new MoneyTransferSendMoneyPreviewCreator();


    /**
     * Reads values strictly in the order writeToParcel writes them. Parcel values carry no names,
     * so one missing or swapped read shifts every later field onto the wrong data.
     */
    public MoneyTransferSendMoneyPreview(Parcel source) {
        // Must run first because writeToParcel writes the base class's fields before this class's
        // fields.
        super(source);
        this.remitterFirstname = source.readString();
        this.remitterMiddleName = source.readString();
        this.remitterLastName = source.readString();
        this.remitterSLastName = source.readString();
        this.sendingMethodName = source.readString();
        this.sendingMethodType = source.readString();
        this.sendingMethodLast4Digits = source.readString();
        this.beneficiaryFirstname = source.readString();
        this.beneficiaryMiddleName = source.readString();
        this.beneficiaryLastName = source.readString();
        this.beneficiarySLastName = source.readString();
        // Passes the address class's loader so the parcel can instantiate it. Because the writer
        // never stores null here, a parcel made by writeToParcel always yields an address object.
        this.beneficiaryAddress = source.readParcelable(MoneyTransferAddressObject.class.getClassLoader());
        this.beneficiaryPhone = source.readString();
        this.bankName = source.readString();
        this.receptionMethodName = source.readString();
        // Pairs with writeInt; reading this as a string would put every later field out of step.
        this.transactionInternalReference = source.readInt();
        // Parses the text written by writeToParcel. For example, "12.50" returns 12.50 with scale
        // 2, and the "0" written for a null amount returns zero. Text that is not a number would
        // throw NumberFormatException.
        this.txAmount = new BigDecimal(source.readString());
        this.txCurrency = source.readString();
        this.exchangeRate = new BigDecimal(source.readString());
        this.serviceFee = new BigDecimal(source.readString());
        this.paymentAmount = new BigDecimal(source.readString());
        this.paymentCurrency = source.readString();
        this.createDate = source.readString();
        this.processingDate = source.readString();

        // The field initializer has left the list null at this point, so this always creates a new
        // list. readTypedList fills a list it is given and does not return one.
        if (this.uicReceiptMode == null) {
            this.uicReceiptMode = new ArrayList<>();
        }
        source.readTypedList(this.uicReceiptMode, MoneyTransferUICReceiptModeObject.CREATOR);

        if (this.additionalFieldInfo == null) {
            this.additionalFieldInfo = new ArrayList<>();
        }
        source.readTypedList(this.additionalFieldInfo, MoneyTransferAdditionalFieldInfoObject.CREATOR);

    }


    /**
     * Creates an empty preview that Gson or callers fill field by field.
     */
    public MoneyTransferSendMoneyPreview() {
        super();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base class's fields first, to match super(source) in the parcel constructor.
        super.writeToParcel(dest, flags);
        // TextUtils.isEmpty is true for both null and "", so both are written as "". A null name
        // therefore comes back as "" after a round trip.
        dest.writeString(TextUtils.isEmpty(remitterFirstname) ? "" : remitterFirstname);
        dest.writeString(TextUtils.isEmpty(remitterMiddleName) ? "" : remitterMiddleName);
        dest.writeString(TextUtils.isEmpty(remitterLastName) ? "" : remitterLastName);
        dest.writeString(TextUtils.isEmpty(remitterSLastName) ? "" : remitterSLastName);
        dest.writeString(TextUtils.isEmpty(sendingMethodName) ? "" : sendingMethodName);
        dest.writeString(TextUtils.isEmpty(sendingMethodType) ? "" : sendingMethodType);
        dest.writeString(TextUtils.isEmpty(sendingMethodLast4Digits) ? "" : sendingMethodLast4Digits);
        dest.writeString(TextUtils.isEmpty(beneficiaryFirstname) ? "" : beneficiaryFirstname);
        dest.writeString(TextUtils.isEmpty(beneficiaryMiddleName) ? "" : beneficiaryMiddleName);
        dest.writeString(TextUtils.isEmpty(beneficiaryLastName) ? "" : beneficiaryLastName);
        dest.writeString(TextUtils.isEmpty(beneficiarySLastName) ? "" : beneficiarySLastName);
        // Writes a default address object when the field is null, so the reader never receives
        // null for this slot.
        dest.writeParcelable(beneficiaryAddress == null ? new MoneyTransferAddressObject() : beneficiaryAddress, flags);
        dest.writeString(TextUtils.isEmpty(beneficiaryPhone) ? "" : beneficiaryPhone);
        dest.writeString(TextUtils.isEmpty(bankName) ? "" : bankName);
        dest.writeString(TextUtils.isEmpty(receptionMethodName) ? "" : receptionMethodName);
        dest.writeInt(transactionInternalReference);
        // A null amount is written as "0". Otherwise toString may use exponent form, for example
        // 1E+3, which new BigDecimal(String) parses back to the same value and scale.
        dest.writeString(txAmount != null ? txAmount.toString() : "0");
        dest.writeString(TextUtils.isEmpty(txCurrency) ? "": txCurrency);
        dest.writeString(exchangeRate != null ? exchangeRate.toString() : "0");
        dest.writeString(serviceFee != null ? serviceFee.toString() : "0");
        dest.writeString(paymentAmount != null ? paymentAmount.toString() : "0");
        dest.writeString(TextUtils.isEmpty(paymentCurrency) ? "": paymentCurrency);
        dest.writeString(TextUtils.isEmpty(createDate) ? "": createDate);
        dest.writeString(TextUtils.isEmpty(processingDate) ? "": processingDate);
        // Null lists are written as empty lists, so the reader finds a count of zero and gets
        // empty lists back instead of null.
        dest.writeTypedList(this.uicReceiptMode == null ? new ArrayList<MoneyTransferUICReceiptModeObject>() : this.uicReceiptMode);
        dest.writeTypedList(this.additionalFieldInfo == null ? new ArrayList<MoneyTransferAdditionalFieldInfoObject>() : this.additionalFieldInfo);
    }
}
