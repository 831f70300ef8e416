/*
 * Holds one promotion record bound from JSON: product and promo details, date strings, priority
 * and rule ids, vote flags and a current time string. Its numeric and flag fields are boxed types,
 * so a key absent from the JSON stays null rather than becoming 0 or false. writeToParcel writes
 * nineteen values with writeValue followed by mCurrentTime with writeString; whatever rebuilds an
 * instance must read them back in exactly that order and with matching calls.
 */
package com.valretia.zippie.entities;

import app.parcel.TimeVoteObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the info needed to vote and rank.
 */
public class TimeVoteObject extends BaseObject {
	@SerializedName("Location") public String location;
	@SerializedName("Name") public String name;
	@SerializedName("ImageUrl") public String imageUrl;
	/**
	 * Boxed so that a missing RuleId stays null, which a plain int could not express; the same
	 * holds for priority and destRuleId.
	 */
	@SerializedName("RuleId") public Integer ruleId;
	@SerializedName("ProductType") public String productType;
	@SerializedName("ProductGroup") public String productGroup;
	@SerializedName("ProductCode") public String productCode;
	@SerializedName("PromoCode") public String promoCode;
	@SerializedName("Phone") public String phone;
	@SerializedName("BonusConditions") public String bonusConditions;
	@SerializedName("TermsAndConditions") public String termsAndConditions;
	/**
	 * Kept as raw strings; nothing here parses or checks the date format.
	 */
	@SerializedName("StartDate") public String startDate;
	@SerializedName("EndDate") public String endDate;
	@SerializedName("PromoMessage") public String promoMessage;
	@SerializedName("Priority") public Integer priority;
	@SerializedName("DestRuleId") public Integer destRuleId;
	/**
	 * Three states: true, false, or null when the key is absent; unboxing it directly throws when
	 * it is null.
	 */
	@SerializedName("IsVoteTime") public Boolean isVoteTime;
	@SerializedName("VoteUrl") public String voteUrl;
	/**
	 * Public static field the Parcelable contract looks up to rebuild instances from a parcel.
	 */
	@SerializedName("Ranking") public static final Parcelable.Creator<TimeVoteObject> CREATOR = new TimeVoteObjectCreator();
	@SerializedName("CurrentTime") public String mCurrentTime;
	@SerializedName("HasPreviousRanking") public Boolean hasPreviousRanking;
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public Integer getRuleId() {
		return ruleId;
	}
	
	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}
	
	public String getProductType() {
		return productType;
	}
	
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	public String getProductGroup() {
		return productGroup;
	}
	
	public void setProductGroup(String productGroup) {
		this.productGroup = productGroup;
	}
	
	public String getProductCode() {
		return productCode;
	}
	
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public String getPromoCode() {
		return promoCode;
	}
	
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getBonusConditions() {
		return bonusConditions;
	}
	
	public void setBonusConditions(String bonusConditions) {
		this.bonusConditions = bonusConditions;
	}
	
	public String getTermsAndConditions() {
		return termsAndConditions;
	}
	
	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public String getPromoMessage() {
		return promoMessage;
	}
	
	public void setPromoMessage(String promoMessage) {
		this.promoMessage = promoMessage;
	}
	
	public Integer getPriority() {
		return priority;
	}
	
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	
	public Integer getDestRuleId() {
		return destRuleId;
	}
	
	public void setDestRuleId(Integer destRuleId) {
		this.destRuleId = destRuleId;
	}
	
	public Boolean getIsVoteTime() {
		return isVoteTime;
	}
	
	public void setIsVoteTime(Boolean isVoteTime) {
		this.isVoteTime = isVoteTime;
	}
	
	public String getVoteUrl() {
		return voteUrl;
	}
	
	public void setVoteUrl(String voteUrl) {
		this.voteUrl = voteUrl;
	}
	
	public String getmCurrentTime() {
		return mCurrentTime;
	}
	
	public void setmCurrentTime(String mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}
	
	public Boolean getHasPreviousRanking() {
		return hasPreviousRanking;
	}
	
	public void setHasPreviousRanking(Boolean hasPreviousRanking) {
		this.hasPreviousRanking = hasPreviousRanking;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue prefixes each value with a type tag and accepts null, so null strings and
		// boxed fields survive the round trip; the reader must use readValue for each of these
		// nineteen positions.
		dest.writeValue(location);
		dest.writeValue(name);
		dest.writeValue(imageUrl);
		dest.writeValue(ruleId);
		dest.writeValue(productType);
		dest.writeValue(productGroup);
		dest.writeValue(productCode);
		dest.writeValue(promoCode);
		dest.writeValue(phone);
		dest.writeValue(bonusConditions);
		dest.writeValue(termsAndConditions);
		dest.writeValue(startDate);
		dest.writeValue(endDate);
		dest.writeValue(promoMessage);
		dest.writeValue(priority);
		dest.writeValue(destRuleId);
		dest.writeValue(isVoteTime);
		dest.writeValue(voteUrl);
		// hasPreviousRanking is written before mCurrentTime although it is declared after it; the
		// read order must follow this write order, not the field order.
		dest.writeValue(hasPreviousRanking);
		// Written without a type tag, unlike the values above, so it must be read with readString.
		dest.writeString(mCurrentTime);
	}

}
