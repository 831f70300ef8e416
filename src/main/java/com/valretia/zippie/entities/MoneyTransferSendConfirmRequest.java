/*
 * Carries the fields of a money-transfer send-confirm request, mapped to JSON keys for Gson, and
 * copies them across Android Parcel. Every field is marked Expose, so all twelve take part even
 * when Gson serializes only exposed fields. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: the amount travels in its string form and the Boolean as an int.
 * Null strings come back as "", a null amount as zero, and a null extra-field list as an empty
 * list.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendConfirmRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoneyTransferSendConfirmRequest implements Parcelable
{
	@Expose
	@SerializedName("BeneficiaryId")
	public String beneficiaryId;
	
	@Expose
	@SerializedName("DestPhone")
	public String destPhone;
	
	@Expose
	@SerializedName("ExtraFields")
	public List<MoneyTransferExtraFieldObject> mExtraFields;
	
	@Expose
	@SerializedName("FromRequest")
	public Boolean fromRequest;
	
	@Expose
	@SerializedName("PromotionCode")
	public String promotionCode;
	
	@Expose
	@SerializedName("SendingMethodId")
	public String sendingMethodId;
	
	@Expose
	@SerializedName("SendingMethodName")
	public String sendingMethodName;
	
	@Expose
	@SerializedName("TransactionAmount")
	public BigDecimal transactionAmount;
	
	@Expose
	@SerializedName("TransactionCurrencyISOCode")
	public String transactionCurrencyISOCode;
	
	@Expose
	@SerializedName("TransactionInternalReference")
	public Integer transactionInternalReference;
	
	@Expose
	@SerializedName("Uic")
	public String uic;
	
	@Expose
	@SerializedName("UicReceiptMode")
	public String uicReceiptMode;
	
	/**
	 * Used by Parcel.readParcelable and similar calls to rebuild instances of this request from a
	 * parcel.
	 */
	public static final Parcelable.Creator<MoneyTransferSendConfirmRequest> CREATOR = new MoneyTransferSendConfirmRequestCreator();

	/**
	 * No-arg constructor leaves every field null for Gson or callers to fill.
	 */
	public MoneyTransferSendConfirmRequest()
	{
	}

	public String getBeneficiaryId()
	{
		return beneficiaryId;
	}

	public String getDestPhone()
	{
		return destPhone;
	}

	public List<MoneyTransferExtraFieldObject> getExtraFields()
	{
		return mExtraFields;
	}

	public Boolean getFromRequest()
	{
		return fromRequest;
	}

	public String getPromotionCode()
	{
		return promotionCode;
	}

	public String getSendingMethodId()
	{
		return sendingMethodId;
	}

	public String getSendingMethodName()
	{
		return sendingMethodName;
	}

	public BigDecimal getTransactionAmount()
	{
		return transactionAmount;
	}

	public String getTransactionCurrencyISOCode()
	{
		return transactionCurrencyISOCode;
	}

	public Integer getTransactionInternalReference()
	{
		return transactionInternalReference;
	}

	public String getUic()
	{
		return uic;
	}

	public String getUicReceiptMode()
	{
		return uicReceiptMode;
	}

	public void setBeneficiaryId(String beneficiaryId)
	{
		this.beneficiaryId = beneficiaryId;
	}

	public void setDestPhone(String destPhone)
	{
		this.destPhone = destPhone;
	}

	public void setExtraFields(List<MoneyTransferExtraFieldObject> extraFields)
	{
		this.mExtraFields = extraFields;
	}

	public void setFromRequest(Boolean fromRequest)
	{
		this.fromRequest = fromRequest;
	}

	public void setPromotionCode(String promotionCode)
	{
		this.promotionCode = promotionCode;
	}

	public void setSendingMethodId(String sendingMethodId)
	{
		this.sendingMethodId = sendingMethodId;
	}

	public void setSendingMethodName(String sendingMethodName)
	{
		this.sendingMethodName = sendingMethodName;
	}

	public void setTransactionAmount(BigDecimal transactionAmount)
	{
		this.transactionAmount = transactionAmount;
	}

	public void setTransactionCurrencyISOCode(String transactionCurrencyISOCode)
	{
		this.transactionCurrencyISOCode = transactionCurrencyISOCode;
	}

	public void setTransactionInternalReference(Integer transactionInternalReference)
	{
		this.transactionInternalReference = transactionInternalReference;
	}

	public void setUic(String uic)
	{
		this.uic = uic;
	}

	public void setUicReceiptMode(String uicReceiptMode)
	{
		this.uicReceiptMode = uicReceiptMode;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Unboxed and written as a primitive int first, matching the first readInt in the reading
		// constructor.
		dest.writeInt(transactionInternalReference);
		// TextUtils.isEmpty is true for null and "", so null strings are written as "" and read
		// back as "".
		dest.writeString((TextUtils.isEmpty(promotionCode) ? "" : promotionCode));
		dest.writeString((TextUtils.isEmpty(uicReceiptMode) ? "" : uicReceiptMode));
		dest.writeString((TextUtils.isEmpty(uic) ? "" : uic));
		dest.writeString((TextUtils.isEmpty(destPhone) ? "" : destPhone));
		// Boolean stored as 1 or 0; the reader treats any nonzero int as true.
		dest.writeInt((fromRequest ? 1 : 0));
		// toString keeps the scale, so 12.50 is written as "12.50" and rebuilt as 12.50 with scale
		// 2. A null amount is written as "0" and comes back as BigDecimal zero, not null.
		dest.writeString((transactionAmount != null ? transactionAmount.toString() : "0"));
		dest.writeString((TextUtils.isEmpty(transactionCurrencyISOCode) ? "" : transactionCurrencyISOCode));
		dest.writeString((TextUtils.isEmpty(sendingMethodName) ? "" : sendingMethodName));
		dest.writeString((TextUtils.isEmpty(beneficiaryId) ? "" : beneficiaryId));
		dest.writeString((TextUtils.isEmpty(sendingMethodId) ? "" : sendingMethodId));
		// Swaps a null list for an empty one in the field itself, so writing also changes this
		// object. The reader then gets a size of 0 instead of a null marker.
		if(mExtraFields == null)
			mExtraFields = new ArrayList<MoneyTransferExtraFieldObject>();
		
		dest.writeTypedList(mExtraFields);
	}
	
	/**
	 * Reads in the exact order writeToParcel writes, because the parcel keeps no field names and a
	 * reorder on one side must be mirrored on the other.
	 */
	public MoneyTransferSendConfirmRequest(Parcel source)
	{
		transactionInternalReference = source.readInt();
		promotionCode = source.readString();
		uicReceiptMode = source.readString();
		uic = source.readString();
		destPhone = source.readString();
		fromRequest = source.readInt() == 0 ? false : true;
		// The string is never null here, since the writer sends "0" for a null amount.
		transactionAmount = new BigDecimal(source.readString());
		transactionCurrencyISOCode = source.readString();
		sendingMethodName = source.readString();
		beneficiaryId = source.readString();
		sendingMethodId = source.readString();
		// The field has no initializer, so it is still null at this point and a new list is made
		// for readTypedList to fill.
		if(mExtraFields == null)
			mExtraFields = new ArrayList<MoneyTransferExtraFieldObject>();
		
		// Fills the given list, in written order, with elements rebuilt through
		// MoneyTransferExtraFieldObject.CREATOR; a written size of 0 leaves it empty.
		source.readTypedList(mExtraFields, MoneyTransferExtraFieldObject.CREATOR);
	}
}
