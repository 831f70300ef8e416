/*
 * Groups the filter values for a transaction summary query and passes them around as a Parcelable.
 * The values are a transaction number and status, week and month fields, a date range, a
 * beneficiary nickname and a maximum count, and Gson serializes them under capitalized keys such
 * as TransactionNumber. Every value is a String, so the class does no parsing or checking of its
 * own. The inline CREATOR builds instances through the Parcel constructor, which reads the fields
 * in the order writeToParcel writes them.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferTransactionSummaryRequest extends BaseObject {

	@SerializedName("TransactionNumber")
	public String mTransactionNumber;
	
	@SerializedName("TransactionStatus")
	public String mTransactionStatus;
	
	@SerializedName("ThisWeek")
	public String mThisWeek;
	
	@SerializedName("LastWeek")
	public String mLastWeek;
	
	@SerializedName("ThisMonth")
	public String mThisMonth;
	
	@SerializedName("LastMonth")
	public String mLastMonth;
	
	/**
	 * Both dates are plain strings, and no format or ordering between them is enforced here.
	 */
	@SerializedName("ToDate")
	public String mToDate;
	
	@SerializedName("FromDate")
	public String mFromDate;
	
	@SerializedName("BeneficiaryNickName")
	public String mBeneficiaryNickName;
	
	/**
	 * The count is kept as a string, and nothing here checks that it is numeric or positive.
	 */
	@SerializedName("MaxTransactionCount")
	public String mMaxTransactionCount;
	
	/**
	 * The field order here is the wire order; it must match writeToParcel, or values shift into
	 * neighbouring fields. If a read throws, the trace is printed and the remaining fields stay
	 * null.
	 */
	public MoneyTransferTransactionSummaryRequest(Parcel in) {
		try {
			mTransactionNumber = in.readString();
			mTransactionStatus = in.readString();
			mThisWeek = in.readString();
			mLastWeek = in.readString();
			mThisMonth = in.readString();
			mLastMonth = in.readString();
			mToDate = in.readString();
			mFromDate = in.readString();
			mBeneficiaryNickName = in.readString();
			mMaxTransactionCount = in.readString();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public MoneyTransferTransactionSummaryRequest() {
	} 
	
	/**
	 * createFromParcel hands the Parcel to the constructor above, and newArray only allocates an
	 * array of nulls for the framework to fill.
	 */
	public static final Parcelable.Creator<MoneyTransferTransactionSummaryRequest> CREATOR = new Parcelable.Creator<MoneyTransferTransactionSummaryRequest>() {
		@Override
		public MoneyTransferTransactionSummaryRequest createFromParcel(Parcel in) {
			return new MoneyTransferTransactionSummaryRequest(in);
		}

		@Override
		public MoneyTransferTransactionSummaryRequest[] newArray(int size) {
			return new MoneyTransferTransactionSummaryRequest[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTransactionNumber() {
		return mTransactionNumber;
	}
	
	public String getTransactionStatus() {
		return mTransactionStatus;
	}
	
	public String getThisWeek() {
		return mThisWeek;
	}
	
	public String getLastWeek() {
		return mLastWeek;
	}
	
	public String getThisMonth() {
		return mThisMonth;
	}
	
	public String getLastMonth() {
		return mLastMonth;
	}
	
	public String getToDate() {
		return mToDate;
	}
	
	public String getFromDate() {
		return mFromDate;
	}
	
	public String getBeneficiaryNickName() {
		return mBeneficiaryNickName;
	}
	
	public String getMaxTransactionCount() {
		return mMaxTransactionCount;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.mTransactionNumber = transactionNumber;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.mTransactionStatus = transactionStatus;
	}

	public void setThisWeek(String thisWeek) {
		this.mThisWeek = thisWeek;
	}

	public void setLastWeek(String lastWeek) {
		this.mLastWeek = lastWeek;
	}

	public void setThisMonth(String thisMonth) {
		this.mThisMonth = thisMonth;
	}

	public void setLastMonth(String lastMonth) {
		this.mLastMonth = lastMonth;
	}

	public void setToDate(String toDate) {
		this.mToDate = toDate;
	}

	public void setFromDate(String fromDate) {
		this.mFromDate = fromDate;
	}

	public void setBeneficiaryNickName(String beneficiaryNickName) {
		this.mBeneficiaryNickName = beneficiaryNickName;
	}

	public void setMaxTransactionCount(String maxTransactionCount) {
		this.mMaxTransactionCount = maxTransactionCount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null or empty values are written as "", so a request restored from a parcel holds ""
		// where the original held null. Gson's default settings leave null fields out of the JSON
		// but write "" ones, so a restored request can serialize with more keys than the original.
		dest.writeString(TextUtils.isEmpty(mTransactionNumber) ? "" : mTransactionNumber);
		dest.writeString(TextUtils.isEmpty(mTransactionStatus) ? "" : mTransactionStatus);
		dest.writeString(TextUtils.isEmpty(mThisWeek) ? "" : mThisWeek);
		dest.writeString(TextUtils.isEmpty(mLastWeek) ? "" : mLastWeek);
		dest.writeString(TextUtils.isEmpty(mThisMonth) ? "" : mThisMonth);
		dest.writeString(TextUtils.isEmpty(mLastMonth) ? "" : mLastMonth);
		dest.writeString(TextUtils.isEmpty(mToDate) ? "" : mToDate);
		dest.writeString(TextUtils.isEmpty(mFromDate) ? "" : mFromDate);
		dest.writeString(TextUtils.isEmpty(mBeneficiaryNickName) ? "" : mBeneficiaryNickName);
		dest.writeString(TextUtils.isEmpty(mMaxTransactionCount) ? "" : mMaxTransactionCount);
	}
}
