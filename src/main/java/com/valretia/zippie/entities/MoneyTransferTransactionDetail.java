/*
 * Holds the details of one money transfer transaction as Gson-mapped fields and carries them
 * between Android components as a Parcel. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them, and both handle the BaseObject part first, so any field
 * added to one must be added at the same position in the other. On writing, a null nested object
 * becomes a fresh empty instance, a null or empty string becomes "", and a null amount becomes
 * "0". After a round trip, missing values therefore come back as defaults, never as null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionDetailCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class MoneyTransferTransactionDetail extends BaseObject {

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel; here it is
     * an instance of a separate creator class.
     */
    public static final Parcelable.Creator<MoneyTransferTransactionDetail> CREATOR = new MoneyTransferTransactionDetailCreator();

    /**
     * The recipient's information.
     */
    @SerializedName("beneficiarySummary")
    public MoneyTransferBeneficiarySummaryObject beneficiarySummary;
    /**
     * Discount amount applied to the transaction.
     */
    @SerializedName("discountAmount")
    public BigDecimal discountAmount;
    /**
     * The exchange rate.
     */
    @SerializedName("exchangeRate")
    public BigDecimal exchangeRate;
    @SerializedName("descriptionStatus")
    public String descriptionStatus;
    @SerializedName("txDisplayStatus")
    public String txDisplayStatus;
    @SerializedName("actualServiceFee")
    public BigDecimal actualServiceFee;
    @SerializedName("actualTotalTxAmount")
    public BigDecimal actualTotalTxAmount;
    /**
     * The JSON key is "transactionPayableDate" even though the field carries an m prefix; the date
     * stays a raw string and is not parsed here.
     */
    @SerializedName("transactionPayableDate")
    public String mTransactionPayableDate;

    /**
     * Not serialized to JSON; carried only through the parcel.
     */
    public String mOldTransactionStatus;
    /**
     * The sender's account id.
     */
    public String mSenderAccountId;
    /**
     * The sender's personal information.
     */
    @SerializedName("remitterInfo")
    public MoneyTransferRemitterPersonalInfoObject remitterInfo;
    /**
     * Provides the payer's summary.
     */
    @SerializedName("payerSummary")
    public MoneyTransferPayerSummaryObject payerSummary;
    @SerializedName("transactionNumber")
    public String transactionNumber;
    @SerializedName("serviceFee")
    public BigDecimal serviceFee;
    @SerializedName("transactionAmount")
    public BigDecimal transactionAmount;
    @SerializedName("totalTransactionAmount")
    public BigDecimal totalTransactionAmount;
    @SerializedName("payingAmount")
    public BigDecimal payingAmount;
    @SerializedName("transactionStatus")
    public String transactionStatus;
    @SerializedName("payCurrency")
    public MoneyTransferPayCurrency payCurrency;
    @SerializedName("transactionCurrency")
    public MoneyTransferTransactionCurrency transactionCurrency;
    /**
     * Kept as the raw string from JSON; no date parsing or format check happens in this class.
     */
    @SerializedName("transactionCreateDate")
    public String transactionCreateDate;
    @SerializedName("sendingMethodSummary")
    public MoneyTransferSendingMethodDetailsObject sendingMethodSummary;

    public BigDecimal getActualServiceFee() {
        return actualServiceFee;
    }

    public void setActualServiceFee(BigDecimal actualServiceFee) {
        this.actualServiceFee = actualServiceFee;
    }

    public BigDecimal getActualTotalTxAmount() {
        return this.actualTotalTxAmount;
    }

    public MoneyTransferBeneficiarySummaryObject getBeneficiarySummary() {
        return beneficiarySummary;
    }

    public String getDescriptionStatus() {
        return this.descriptionStatus;
    }

    public BigDecimal getDiscountAmount() {
        return this.discountAmount;
    }

    public BigDecimal getExchangeRate() {
        return this.exchangeRate;
    }

    public String getOldTransactionStatus() {
        return this.mOldTransactionStatus;
    }

    public MoneyTransferPayCurrency getPayCurrency() {
        return payCurrency;
    }

    public MoneyTransferPayerSummaryObject getPayerSummary() {
        return this.payerSummary;
    }

    public BigDecimal getPayingAmount() {
        return this.payingAmount;
    }

    public MoneyTransferRemitterPersonalInfoObject getRemitterInfo() {
        return remitterInfo;
    }

    public void setRemitterInfo(MoneyTransferRemitterPersonalInfoObject remitterInfo) {
        this.remitterInfo = remitterInfo;
    }

    public String getSenderAccountId() {
        return this.mSenderAccountId;
    }

    public MoneyTransferSendingMethodDetailsObject getSendingMethodSummary() {
        return sendingMethodSummary;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public BigDecimal getTotalTransactionAmount() {
        return totalTransactionAmount;
    }

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionCreateDate() {
        return transactionCreateDate;
    }

    public MoneyTransferTransactionCurrency getTransactionCurrency() {
        return transactionCurrency;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionPayableDate() {
        return mTransactionPayableDate;
    }

    public String getTransactionStatus() {
        return this.transactionStatus;
    }

    public String getTxDisplayStatus() {
        return this.txDisplayStatus;
    }

    public void setActualTotalTxAmount(BigDecimal actualTotalTxAmount) {
        this.actualTotalTxAmount = actualTotalTxAmount;
    }

    public void setBeneficiarySummary(MoneyTransferBeneficiarySummaryObject beneficiarySummary) {
        this.beneficiarySummary = beneficiarySummary;
    }

    public void setDescriptionStatus(String descriptionStatus) {
        this.descriptionStatus = descriptionStatus;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setOldTransactionStatus(String oldTransactionStatus) {
        this.mOldTransactionStatus = oldTransactionStatus;
    }

    public void setPayCurrency(MoneyTransferPayCurrency payCurrency) {
        this.payCurrency = payCurrency;
    }

    public void setPayerSummary(MoneyTransferPayerSummaryObject payerSummary) {
        this.payerSummary = payerSummary;
    }

    public void setPayingAmount(BigDecimal payingAmount) {
        this.payingAmount = payingAmount;
    }

    public void setSenderAccountId(String senderAccountId) {
        this.mSenderAccountId = senderAccountId;
    }

    public void setSendingMethodSummary(MoneyTransferSendingMethodDetailsObject sendingMethodSummary) {
        this.sendingMethodSummary = sendingMethodSummary;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTotalTransactionAmount(BigDecimal totalTransactionAmount) {
        this.totalTransactionAmount = totalTransactionAmount;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionCreateDate(String transactionCreateDate) {
        this.transactionCreateDate = transactionCreateDate;
    }

    public void setTransactionCurrency(MoneyTransferTransactionCurrency transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionPayableDate(String transactionPayableDate) {
        this.mTransactionPayableDate = transactionPayableDate;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTxDisplayStatus(String txDisplayStatus) {
        this.txDisplayStatus = txDisplayStatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Leaves every field null until a setter, direct field access or JSON mapping fills it.
     */
    public MoneyTransferTransactionDetail() {
    }

    /**
     * Rebuilds an instance in the same order writeToParcel used. Each nested object is read with
     * its own class's loader so that class's CREATOR can be found. Amounts never arrive as null,
     * because the writer substitutes "0", so new BigDecimal always gets a string. For example, a
     * serviceFee that was null before parceling comes back as BigDecimal zero, not null.
     */
    public MoneyTransferTransactionDetail(Parcel in) {
        // The BaseObject data sits first in the parcel, so it must be consumed before this class's
        // fields.
        super(in);
        this.remitterInfo = in.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
        this.beneficiarySummary = in.readParcelable(MoneyTransferBeneficiarySummaryObject.class.getClassLoader());
        this.payerSummary = in.readParcelable(MoneyTransferPayerSummaryObject.class.getClassLoader());
        this.transactionNumber = in.readString();
        // BigDecimal(String) restores both value and scale from toString output, so "12.50" comes
        // back as 12.50 with scale 2, not 12.5.
        this.serviceFee = new BigDecimal(in.readString());
        this.exchangeRate = new BigDecimal(in.readString());
        this.transactionAmount = new BigDecimal(in.readString());
        this.totalTransactionAmount = new BigDecimal(in.readString());
        this.payingAmount = new BigDecimal(in.readString());
        this.transactionStatus = in.readString();
        this.payCurrency = in.readParcelable(MoneyTransferPayCurrency.class.getClassLoader());
        this.transactionCurrency = in.readParcelable(MoneyTransferTransactionCurrency.class.getClassLoader());
        this.transactionCreateDate = in.readString();
        this.sendingMethodSummary = in.readParcelable(MoneyTransferSendingMethodDetailsObject.class.getClassLoader());
        this.txDisplayStatus = in.readString();
        // This is discountAmount's place in the parcel order: it comes after txDisplayStatus
        // rather than with the other amounts, and the writer matches it.
        this.discountAmount = new BigDecimal(in.readString());
        this.actualServiceFee = new BigDecimal(in.readString());
        this.actualTotalTxAmount = new BigDecimal(in.readString());
        this.mTransactionPayableDate = in.readString();
        this.mSenderAccountId = in.readString();
        this.mOldTransactionStatus = in.readString();
        this.descriptionStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its part first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        // A null nested object is replaced by a new empty instance, so the reader always gets a
        // non-null object. A receiver cannot tell a missing object from an empty one.
        dest.writeParcelable((this.remitterInfo == null) ? new MoneyTransferRemitterPersonalInfoObject()
                : this.remitterInfo,
                flags);
        dest.writeParcelable((this.beneficiarySummary == null) ? new MoneyTransferBeneficiarySummaryObject()
                : this.beneficiarySummary,
                flags);
        dest.writeParcelable((this.payerSummary == null) ? new MoneyTransferPayerSummaryObject()
                : this.payerSummary,
                flags);
        // TextUtils.isEmpty is true for both null and "", so a null transaction number is sent as
        // "" and read back as "".
        dest.writeString(TextUtils.isEmpty(this.transactionNumber) ? "" : this.transactionNumber);
        // A null amount is sent as "0". BigDecimal.toString can produce exponent forms such as
        // "1E+3", which the BigDecimal(String) constructor on the reading side accepts.
        dest.writeString((this.serviceFee == null) ? "0" : this.serviceFee.toString());
        dest.writeString((this.exchangeRate == null) ? "0" : this.exchangeRate.toString());
        dest.writeString((this.transactionAmount == null) ? "0" : this.transactionAmount.toString());
        dest.writeString((this.totalTransactionAmount == null) ? "0" : this.totalTransactionAmount.toString());
        dest.writeString((this.payingAmount == null) ? "0" : this.payingAmount.toString());
        dest.writeString(TextUtils.isEmpty(this.transactionStatus) ? "" : this.transactionStatus);
        dest.writeParcelable((this.payCurrency == null) ? new MoneyTransferPayCurrency()
                : this.payCurrency,
                flags);
        dest.writeParcelable((this.transactionCurrency == null) ? new MoneyTransferTransactionCurrency()
                : this.transactionCurrency,
                flags);
        dest.writeString(TextUtils.isEmpty(this.transactionCreateDate) ? "" : this.transactionCreateDate);
        dest.writeParcelable((this.sendingMethodSummary == null) ? new MoneyTransferSendingMethodDetailsObject()
                : this.sendingMethodSummary,
                flags);
        dest.writeString(TextUtils.isEmpty(this.txDisplayStatus) ? "" : this.txDisplayStatus);
        // The last three amounts follow the same null-to-"0" rule as the earlier ones.
        dest.writeString((this.discountAmount == null) ? "0" : this.discountAmount.toString());
        dest.writeString((this.actualServiceFee == null) ? "0" : this.actualServiceFee.toString());
        dest.writeString((this.actualTotalTxAmount == null) ? "0" : this.actualTotalTxAmount.toString());
        dest.writeString(TextUtils.isEmpty(this.mTransactionPayableDate) ? "" : this.mTransactionPayableDate);
        dest.writeString(TextUtils.isEmpty(this.mSenderAccountId) ? "" : this.mSenderAccountId);
        dest.writeString(TextUtils.isEmpty(this.mOldTransactionStatus) ? "" : this.mOldTransactionStatus);
        // This must stay the final write, because the Parcel constructor reads descriptionStatus
        // last.
        dest.writeString(TextUtils.isEmpty(this.descriptionStatus) ? "" : this.descriptionStatus);
    }
}
