/*
 * Holds a money transfer receipt that Gson fills from JSON through the @SerializedName keys and
 * that Android passes between components as a Parcelable. writeToParcel first lets the base class
 * write its part, then writes this class's fields in one fixed order. The Parcel constructor reads
 * them back in that same order after super(in), so the two lists must always change together.
 * Amounts travel as decimal strings and text as plain strings, so after a parcel round trip a null
 * amount comes back as zero and null text comes back as an empty string.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionReceiptResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class MoneyTransferTransactionReceiptResponse extends BaseMoneyTransferResponseObject {

	@SerializedName("partnerCodeInfo")
	public MoneyTransferPartnerCodeInfoObject mPartnerCodeInfo;
	
	@SerializedName("remitterInfo")
	public MoneyTransferRemitterPersonalInfoObject mRemitterInfo;
	
	@SerializedName("beneficiarySummary")
	public MoneyTransferBeneficiarySummaryObject mBeneficiarySummary;
	
	@SerializedName("payerSummary")
	public MoneyTransferPayerSummaryObject mPayerSummary;
	
	@SerializedName("transactionNumber")
	public String mTransactionNumber;
	
	/**
	 * Amounts are BigDecimal, so Gson keeps the exact decimal digits of the JSON number instead of
	 * rounding them into a binary double.
	 */
	@SerializedName("serviceFee")
	public BigDecimal mServiceFee;
	
	@SerializedName("exchangeRate")
	public BigDecimal mExchangeRate;
	
	@SerializedName("transactionAmount")
	public BigDecimal mTransactionAmount;
	
	@SerializedName("totalTransactionAmount")
	public BigDecimal mTotalTransactionAmount;
	
	@SerializedName("payingAmount")
	public BigDecimal mPayingAmount;
	
	@SerializedName("payCurrency")
	public MoneyTransferCurrencyObject mPayCurrency;
	
	@SerializedName("transactionCurrency")
	public MoneyTransferCurrencyObject mTransactionCurrency;
	
	/**
	 * Dates are kept as the strings received; nothing in this class parses or checks their format.
	 */
	@SerializedName("transactionCreateDate")
	public String mTransactionCreateDate;
	
	@SerializedName("transactionPayableDate")
	public String mTransactionPayableDate;
	
	@SerializedName("sendingMethodSummary")
	public MoneyTransferSendingMethodDetailsObject mSendingMethodSummary;
	
	@SerializedName("disclaimer")
	public String mDisclaimer;
	
	@SerializedName("discountAmount")
	public BigDecimal mDiscountAmount;
	
	@SerializedName("actualTotalTxAmount")
	public BigDecimal mActualTotalTxAmount;
	
	/**
	 * The creator argument is never read; this builds the object exactly as the Parcel-only
	 * constructor does.
	 */
	public MoneyTransferTransactionReceiptResponse(Parcel in, MoneyTransferTransactionReceiptResponseCreator creator) {
		this(in);
	}
	
	public MoneyTransferTransactionReceiptResponse(Parcel in) {
		// super(in) must run first because writeToParcel writes the base class's data before any
		// of this class's fields.
		super(in);
		
		// Any exception while reading is printed and swallowed, and the object is still built. An
		// example is a NumberFormatException from a non-numeric amount string. Every field from
		// the failing read onward stays null.
		try {
			// Each nested object is read with its own class's loader, so the Parcel can find that
			// class and rebuild the instance.
			mPartnerCodeInfo = in.readParcelable(MoneyTransferPartnerCodeInfoObject.class.getClassLoader());
			mRemitterInfo = in.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
			mBeneficiarySummary = in.readParcelable(MoneyTransferBeneficiarySummaryObject.class.getClassLoader());
			mPayerSummary = in.readParcelable(MoneyTransferPayerSummaryObject.class.getClassLoader());
			mTransactionNumber = in.readString();
			// Each amount is rebuilt from the decimal string that writeToParcel wrote. A null
			// service fee was written as "0", so it reads back as BigDecimal zero, not null. An
			// exponent form such as "1E+3" from toString parses back to the same value.
			mServiceFee = new BigDecimal(in.readString());
			mExchangeRate = new BigDecimal(in.readString());
			mTransactionAmount = new BigDecimal(in.readString());
			mTotalTransactionAmount = new BigDecimal(in.readString());
			mPayingAmount = new BigDecimal(in.readString());
			// Both currency fields share one class and are read pay first, then transaction,
			// matching the order of the writes.
			mPayCurrency = in.readParcelable(MoneyTransferCurrencyObject.class.getClassLoader());
			mTransactionCurrency = in.readParcelable(MoneyTransferCurrencyObject.class.getClassLoader());
			mTransactionCreateDate = in.readString();
			mTransactionPayableDate = in.readString();
			mSendingMethodSummary = in.readParcelable(MoneyTransferSendingMethodDetailsObject.class.getClassLoader());
			mDisclaimer = in.readString();
			mDiscountAmount = new BigDecimal(in.readString());
			mActualTotalTxAmount = new BigDecimal(in.readString());		
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Gson uses this no-argument constructor and then sets the public fields from JSON by
	 * reflection.
	 */
	public MoneyTransferTransactionReceiptResponse() {
	} 
	
	/**
	 * Android looks up this static field by name when it rebuilds the object from a Parcel.
	 */
	public static final Parcelable.Creator<MoneyTransferTransactionReceiptResponse> CREATOR = new MoneyTransferTransactionReceiptResponseCreator();

	@Override
	public int describeContents() {
		return 0;
	}
	
	public MoneyTransferPartnerCodeInfoObject getPartnerCodeInfo() {
		return mPartnerCodeInfo;
	}

	public MoneyTransferRemitterPersonalInfoObject getRemitterInfo() {
		return mRemitterInfo;
	}

	public MoneyTransferBeneficiarySummaryObject getBeneficiarySummary() {
		return mBeneficiarySummary;
	}

	public MoneyTransferPayerSummaryObject getPayerSummary() {
		return mPayerSummary;
	}

	public String getTransactionNumber() {
		return mTransactionNumber;
	}

	public BigDecimal getServiceFee() {
		return mServiceFee;
	}

	public BigDecimal getExchangeRate() {
		return mExchangeRate;
	}

	public BigDecimal getTransactionAmount() {
		return mTransactionAmount;
	}

	public BigDecimal getTotalTransactionAmount() {
		return mTotalTransactionAmount;
	}

	public BigDecimal getPayingAmount() {
		return mPayingAmount;
	}

	public MoneyTransferCurrencyObject getPayCurrency() {
		return mPayCurrency;
	}

	public MoneyTransferCurrencyObject getTransactionCurrency() {
		return mTransactionCurrency;
	}

	public String getTransactionCreateDate() {
		return mTransactionCreateDate;
	}

	public String getTransactionPayableDate() {
		return mTransactionPayableDate;
	}

	public MoneyTransferSendingMethodDetailsObject getSendingMethodSummary() {
		return mSendingMethodSummary;
	}

	public String getDisclaimer() {
		return mDisclaimer;
	}

	public BigDecimal getDiscountAmount() {
		return mDiscountAmount;
	}

	public BigDecimal getActualTotalTxAmount() {
		return mActualTotalTxAmount;
	}

	public void setPartnerCodeInfo(MoneyTransferPartnerCodeInfoObject partnerCodeInfo) {
		this.mPartnerCodeInfo = partnerCodeInfo;
	}

	public void setRemitterInfo(MoneyTransferRemitterPersonalInfoObject remitterInfo) {
		this.mRemitterInfo = remitterInfo;
	}

	public void setBeneficiarySummary(MoneyTransferBeneficiarySummaryObject beneficiarySummary) {
		this.mBeneficiarySummary = beneficiarySummary;
	}

	public void setPayerSummary(MoneyTransferPayerSummaryObject payerSummary) {
		this.mPayerSummary = payerSummary;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.mTransactionNumber = transactionNumber;
	}

	public void setServiceFee(BigDecimal serviceFee) {
		this.mServiceFee = serviceFee;
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		this.mExchangeRate = exchangeRate;
	}

	public void setTransactionAmount(BigDecimal transactionAmount) {
		this.mTransactionAmount = transactionAmount;
	}

	public void setTotalTransactionAmount(BigDecimal totalTransactionAmount) {
		this.mTotalTransactionAmount = totalTransactionAmount;
	}

	public void setPayingAmount(BigDecimal payingAmount) {
		this.mPayingAmount = payingAmount;
	}

	public void setPayCurrency(MoneyTransferCurrencyObject payCurrency) {
		this.mPayCurrency = payCurrency;
	}

	public void setTransactionCurrency(
			MoneyTransferCurrencyObject transactionCurrency) {
		this.mTransactionCurrency = transactionCurrency;
	}

	public void setTransactionCreateDate(String transactionCreateDate) {
		this.mTransactionCreateDate = transactionCreateDate;
	}

	public void setTransactionPayableDate(String transactionPayableDate) {
		this.mTransactionPayableDate = transactionPayableDate;
	}

	public void setSendingMethodSummary(MoneyTransferSendingMethodDetailsObject sendingMethodSummary) {
		this.mSendingMethodSummary = sendingMethodSummary;
	}

	public void setDisclaimer(String disclaimer) {
		this.mDisclaimer = disclaimer;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.mDiscountAmount = discountAmount;
	}

	public void setActualTotalTxAmount(BigDecimal actualTotalTxAmount) {
		this.mActualTotalTxAmount = actualTotalTxAmount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The base class's data goes first; the constructor's super(in) reads it back before
		// anything below.
		super.writeToParcel(dest, flags);
		
		dest.writeParcelable(mPartnerCodeInfo, flags);
		dest.writeParcelable(mRemitterInfo, flags);
		dest.writeParcelable(mBeneficiarySummary, flags);
		dest.writeParcelable(mPayerSummary, flags);
		// Null or empty text is written as "", so after a round trip a null transaction number
		// reads back as an empty string, not null.
		dest.writeString(TextUtils.isEmpty(mTransactionNumber) ? "" : mTransactionNumber);
		// A null amount is written as "0" because the reading side hands every amount string to
		// new BigDecimal. That call throws on "" or null, which would stop the constructor and
		// leave every later field null.
		dest.writeString(mServiceFee != null ? mServiceFee.toString() : "0");
		dest.writeString(mExchangeRate != null ? mExchangeRate.toString() : "0");
		dest.writeString(mTransactionAmount != null ? mTransactionAmount.toString() : "0");
		dest.writeString(mTotalTransactionAmount != null ? mTotalTransactionAmount.toString() : "0");
		dest.writeString(mPayingAmount != null ? mPayingAmount.toString() : "0");
		dest.writeParcelable(mPayCurrency, flags);
		dest.writeParcelable(mTransactionCurrency, flags);
		dest.writeString(TextUtils.isEmpty(mTransactionCreateDate) ? "" : mTransactionCreateDate);
		dest.writeString(TextUtils.isEmpty(mTransactionPayableDate) ? "" : mTransactionPayableDate);
		// writeParcelable accepts a null object and readParcelable then returns null, so nested
		// objects need no default value.
		dest.writeParcelable(mSendingMethodSummary, flags);
		dest.writeString(TextUtils.isEmpty(mDisclaimer) ? "" : mDisclaimer);
		dest.writeString(mDiscountAmount != null ? mDiscountAmount.toString() : "0");
		// This must stay the last write, matching the last read in the Parcel constructor.
		dest.writeString(mActualTotalTxAmount != null ? mActualTotalTxAmount.toString() : "0");
	}
}
