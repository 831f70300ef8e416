/*
 * Holds the summary fields of one money transfer transaction as strings. The fields cover
 * transaction details, beneficiary name parts, sending and payment details and a display status,
 * and Gson fills them from the JSON keys in @SerializedName. The Parcel constructor and
 * writeToParcel handle the same fields in the same order, so adding, removing or reordering a
 * field means changing both. Unlike the receipt class, neither method touches base class data.
 * Amounts stay unparsed strings, so no number conversion can fail here.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSummaryCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferTransactionSummaryObject extends BaseObject {

	@SerializedName("transactionNumber")
	public String mTransactionNumber;
	
	/**
	 * The amount stays the string Gson produced; any caller that needs a number must parse it, and
	 * no format is checked here.
	 */
	@SerializedName("transactionAmount")
	public String mTransactionAmount;
	
	@SerializedName("transactionCurrency")
	public String mTransactionCurrency;
	
	@SerializedName("transactionStatus")
	public String mTransactionStatus;
	
	@SerializedName("transactionCreateDate")
	public String mTransactionCreateDate;
	
	/**
	 * The beneficiary name comes in up to four parts. A part that is null or empty reads back as
	 * "" after a parcel round trip.
	 */
	@SerializedName("beneficiaryFirstName")
	public String mBeneficiaryFirstName;
	
	@SerializedName("beneficiaryMiddleName")
	public String mBeneficiaryMiddleName;
	
	@SerializedName("beneficiaryLastName")
	public String mBeneficiaryLastName;
	
	@SerializedName("beneficiarySecondLastName")
	public String mBeneficiarySecondLastName;
	
	@SerializedName("receptionMethodName")
	public String mReceptionMethodName;
	
	@SerializedName("sendingMethodId")
	public String mSendingMethodId;
	
	@SerializedName("sendingMethodName")
	public String mSendingMethodName;
	
	@SerializedName("payerName")
	public String mPayerName;
	
	@SerializedName("destCountryISOCode")
	public String mDestCountryISOCode;
	
	@SerializedName("paymentAmount")
	public String mPaymentAmount;
	
	@SerializedName("paymentCurrency")
	public String mPaymentCurrency;
	
	/**
	 * Kept alongside mTransactionStatus; both are carried unchanged, and nothing here derives one
	 * from the other.
	 */
	@SerializedName("txDisplayStatus")
	public String mTxDisplayStatus;

	/**
	 * Reads strings in exactly the order writeToParcel writes them. readString just returns the
	 * next string, so a mismatch does not fail. Instead it quietly shifts every later value into
	 * the wrong field. No base class data is read, which matches writeToParcel writing none.
	 */
	public MoneyTransferTransactionSummaryObject(Parcel in) {
		
		// If a read throws, the trace is printed and construction still completes, with the fields
		// after the failing read left null.
		try {
			mTransactionNumber = in.readString();
			mTransactionAmount = in.readString();
			mTransactionCurrency = in.readString();
			mTransactionStatus = in.readString();
			mTransactionCreateDate = in.readString();
			mBeneficiaryFirstName = in.readString();
			mBeneficiaryMiddleName = in.readString();
			mBeneficiaryLastName = in.readString();
			mBeneficiarySecondLastName = in.readString();
			mReceptionMethodName = in.readString();
			mSendingMethodId = in.readString();
			mSendingMethodName = in.readString();
			mPayerName = in.readString();
			mDestCountryISOCode = in.readString();
			mPaymentAmount = in.readString();
			mPaymentCurrency = in.readString();
			mTxDisplayStatus = in.readString();	
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Gson uses this no-argument constructor and then sets the public fields from the JSON keys.
	 */
	public MoneyTransferTransactionSummaryObject() {
	} 
	
	/**
	 * The creator is a separate class; Android finds this static field by name to rebuild
	 * instances from a Parcel.
	 */
	public static final Parcelable.Creator<MoneyTransferTransactionSummaryObject> CREATOR = new MoneyTransferSummaryCreator();

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}
	
	public String getTransactionNumber() {
		return mTransactionNumber;
	}
	
	public String getTransactionAmount() {
		return mTransactionAmount;
	}
	
	public String getTransactionCurrency() {
		return mTransactionCurrency;
	}
	
	public String getTransactionStatus() {
		return mTransactionStatus;
	}
	
	public String getTransactionCreateDate() {
		return mTransactionCreateDate;
	}
	
	public String getBeneficiaryFirstName() {
		return mBeneficiaryFirstName;
	}
	
	public String getBeneficiaryMiddleName() {
		return mBeneficiaryMiddleName;
	}
	
	public String getBeneficiaryLastName() {
		return mBeneficiaryLastName;
	}
	
	public String getBeneficiarySecondLastName() {
		return mBeneficiarySecondLastName;
	}
	
	public String getReceptionMethodName() {
		return mReceptionMethodName;
	}
	
	public String getSendingMethodId() {
		return mSendingMethodId;
	}
	
	public String getSendingMethodName() {
		return mSendingMethodName;
	}
	
	public String getPayerName() {
		return mPayerName;
	}
	
	public String getDestCountryISOCode() {
		return mDestCountryISOCode;
	}
	
	public String getPaymentAmount() {
		return mPaymentAmount;
	}
	
	public String getPaymentCurrency() {
		return mPaymentCurrency;
	}
	
	public String getTxDisplayStatus() {
		return mTxDisplayStatus;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.mTransactionNumber = transactionNumber;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.mTransactionAmount = transactionAmount;
	}

	public void setTransactionCurrency(String transactionCurrency) {
		this.mTransactionCurrency = transactionCurrency;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.mTransactionStatus = transactionStatus;
	}

	public void setTransactionCreateDate(String transactionCreateDate) {
		this.mTransactionCreateDate = transactionCreateDate;
	}

	public void setBeneficiaryFirstName(String beneficiaryFirstName) {
		this.mBeneficiaryFirstName = beneficiaryFirstName;
	}

	public void setBeneficiaryMiddleName(String beneficiaryMiddleName) {
		this.mBeneficiaryMiddleName = beneficiaryMiddleName;
	}

	public void setBeneficiaryLastName(String beneficiaryLastName) {
		this.mBeneficiaryLastName = beneficiaryLastName;
	}

	public void setBeneficiarySecondLastName(String beneficiarySecondLastName) {
		this.mBeneficiarySecondLastName = beneficiarySecondLastName;
	}

	public void setReceptionMethodName(String receptionMethodName) {
		this.mReceptionMethodName = receptionMethodName;
	}

	public void setSendingMethodId(String sendingMethodId) {
		this.mSendingMethodId = sendingMethodId;
	}

	public void setSendingMethodName(String sendingMethodName) {
		this.mSendingMethodName = sendingMethodName;
	}

	public void setPayerName(String payerName) {
		this.mPayerName = payerName;
	}

	public void setDestCountryISOCode(String destCountryISOCode) {
		this.mDestCountryISOCode = destCountryISOCode;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.mPaymentAmount = paymentAmount;
	}

	public void setPaymentCurrency(String paymentCurrency) {
		this.mPaymentCurrency = paymentCurrency;
	}

	public void setTxDisplayStatus(String txDisplayStatus) {
		this.mTxDisplayStatus = txDisplayStatus;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is written as "" when it is null or empty, so no null ever enters the
		// parcel. After a round trip, null and empty can no longer be told apart; for example, a
		// null middle name comes back as "".
		dest.writeString(TextUtils.isEmpty(mTransactionNumber) ? "" : mTransactionNumber);
		dest.writeString(TextUtils.isEmpty(mTransactionAmount) ? "" : mTransactionAmount);
		dest.writeString(TextUtils.isEmpty(mTransactionCurrency) ? "" : mTransactionCurrency);
		dest.writeString(TextUtils.isEmpty(mTransactionStatus) ? "" : mTransactionStatus);
		dest.writeString(TextUtils.isEmpty(mTransactionCreateDate) ? "" : mTransactionCreateDate);
		dest.writeString(TextUtils.isEmpty(mBeneficiaryFirstName) ? "" : mBeneficiaryFirstName);
		dest.writeString(TextUtils.isEmpty(mBeneficiaryMiddleName) ? "" : mBeneficiaryMiddleName);
		dest.writeString(TextUtils.isEmpty(mBeneficiaryLastName) ? "" : mBeneficiaryLastName);
		dest.writeString(TextUtils.isEmpty(mBeneficiarySecondLastName) ? "" : mBeneficiarySecondLastName);
		dest.writeString(TextUtils.isEmpty(mReceptionMethodName) ? "" : mReceptionMethodName);
		dest.writeString(TextUtils.isEmpty(mSendingMethodId) ? "" : mSendingMethodId);
		dest.writeString(TextUtils.isEmpty(mSendingMethodName) ? "" : mSendingMethodName);
		dest.writeString(TextUtils.isEmpty(mPayerName) ? "" : mPayerName);
		dest.writeString(TextUtils.isEmpty(mDestCountryISOCode) ? "" : mDestCountryISOCode);
		dest.writeString(TextUtils.isEmpty(mPaymentAmount) ? "" : mPaymentAmount);
		dest.writeString(TextUtils.isEmpty(mPaymentCurrency) ? "" : mPaymentCurrency);
		// This last write must pair with the last read, mTxDisplayStatus, in the Parcel
		// constructor.
		dest.writeString(TextUtils.isEmpty(mTxDisplayStatus) ? "" : mTxDisplayStatus);
	}
}
