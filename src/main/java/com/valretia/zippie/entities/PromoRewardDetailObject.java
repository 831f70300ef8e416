/*
 * Carries the details of one promo reward, covering amounts, codes, product and payment filters
 * and a result code and message, as read from JSON by Gson, and lets it be flattened to and
 * rebuilt from an Android Parcel. Every field is public and also has a plain getter and setter,
 * and none of them checks or converts anything. Parceling writes most fields with writeValue and
 * the payment list with writeList. The Parcel constructor must read them back in exactly the same
 * order with readValue and readList.
 */
package com.valretia.zippie.entities;

import app.parcel.PromoRewardDetailObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PromoRewardDetailObject implements Parcelable {
  @Expose
  @SerializedName("Reward")
  public BigDecimal reward;

  @Expose
  @SerializedName("Keyword")
  public String keyword;

  @Expose
  @SerializedName("Name")
  public String name;

  @Expose
  @SerializedName("Type")
  public String type;

  @Expose
  @SerializedName("ValueType")
  public String valueType;

  @Expose
  @SerializedName("Field")
  public String field;

  /**
   * Boxed, like code, fix and percent, so a value missing from the JSON stays null instead of
   * becoming zero.
   */
  @Expose
  @SerializedName("RuleId")
  public Integer ruleId;

  @Expose
  @SerializedName("PromoCode")
  public String promoCode;

  @Expose
  @SerializedName("DestPromoCode")
  public String destPromoCode;

  @Expose
  @SerializedName("PaymentType")
  public String paymentType;

  @Expose
  @SerializedName("ProductTypeCode")
  public String productTypeCode;

  @Expose
  @SerializedName("ProductGroupCode")
  public String productGroupCode;

  @Expose
  @SerializedName("ProductCode")
  public String productCode;

  @Expose
  @SerializedName("Fix")
  public Double fix;

  @Expose
  @SerializedName("Percent")
  public Double percent;

  /**
   * Starts as an empty list, so this is null only after setListPayment(null); the Parcel
   * constructor appends into this list.
   */
  @Expose
  @SerializedName("ListPayment")
  public List<Integer> listPayment = new ArrayList<>();

  @Expose
  @SerializedName("Code")
  public Integer code;

  @Expose
  @SerializedName("Message")
  public String message;

  public Integer getCode() {
    return code;
  }

  public String getDestPromoCode() {
    return destPromoCode;
  }

  public String getField() {
    return field;
  }

  public Double getFix() {
    return fix;
  }

  public String getKeyword() {
    return keyword;
  }

  /**
   * Returns the stored list itself, so changes the caller makes to it show up in this object.
   */
  public List<Integer> getListPayment() {
    return listPayment;
  }

  public String getMessage() {
    return message;
  }

  public String getName() {
    return name;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public Double getPercent() {
    return percent;
  }

  public String getProductCode() {
    return productCode;
  }

  public String getProductGroupCode() {
    return productGroupCode;
  }

  public String getProductTypeCode() {
    return productTypeCode;
  }

  public String getPromoCode() {
    return promoCode;
  }

  public BigDecimal getReward() {
    return reward;
  }

  public Integer getRuleId() {
    return ruleId;
  }

  public String getType() {
    return type;
  }

  public String getValueType() {
    return valueType;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public void setDestPromoCode(String destPromoCode) {
    this.destPromoCode = destPromoCode;
  }

  public void setField(String field) {
    this.field = field;
  }

  public void setFix(Double fix) {
    this.fix = fix;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPercent(Double percent) {
    this.percent = percent;
  }

  /**
   * Stores the caller's list as given, including null; it is not copied.
   */
  public void setListPayment(List<Integer> listPayment) {
    this.listPayment = listPayment;
  }

  public void setPaymentType(String paymentType) {
    this.paymentType = paymentType;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public void setProductGroupCode(String productGroupCode) {
    this.productGroupCode = productGroupCode;
  }

  public void setProductTypeCode(String productTypeCode) {
    this.productTypeCode = productTypeCode;
  }

  public void setPromoCode(String promoCode) {
    this.promoCode = promoCode;
  }

  public void setReward(BigDecimal reward) {
    this.reward = reward;
  }

  public void setRuleId(Integer ruleId) {
    this.ruleId = ruleId;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setValueType(String valueType) {
    this.valueType = valueType;
  }

  // PARCELABLE
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, so null fields survive; BigDecimal is not one of
    // Parcel's direct value types and is written through Java serialization.
    dest.writeValue(reward);
    dest.writeValue(keyword);
    dest.writeValue(name);
    dest.writeValue(type);
    dest.writeValue(valueType);
    dest.writeValue(field);
    dest.writeValue(ruleId);
    dest.writeValue(promoCode);
    dest.writeValue(destPromoCode);
    dest.writeValue(paymentType);
    dest.writeValue(productTypeCode);
    dest.writeValue(productGroupCode);
    dest.writeValue(productCode);
    dest.writeValue(fix);
    dest.writeValue(percent);
    // writeList writes the size and then each element as a tagged value.
    dest.writeList(listPayment);
    dest.writeValue(code);
    dest.writeValue(message);
  }

  public final static Creator<PromoRewardDetailObject> CREATOR = new PromoRewardDetailObjectCreator();

  public PromoRewardDetailObject(){};

  public PromoRewardDetailObject(Parcel in) {
    // Reads must follow writeToParcel position by position; a swapped pair would put one field's
    // value into another field or fail the cast.
    reward = ((BigDecimal) in.readValue((BigDecimal.class.getClassLoader())));
    keyword = ((String) in.readValue((String.class.getClassLoader())));
    name = ((String) in.readValue((String.class.getClassLoader())));
    type = ((String) in.readValue((String.class.getClassLoader())));
    valueType = ((String) in.readValue((String.class.getClassLoader())));
    field = ((String) in.readValue((String.class.getClassLoader())));
    ruleId = ((Integer) in.readValue((Integer.class.getClassLoader())));
    promoCode = ((String) in.readValue((String.class.getClassLoader())));
    destPromoCode = ((String) in.readValue((String.class.getClassLoader())));
    paymentType = ((String) in.readValue((String.class.getClassLoader())));
    productTypeCode = ((String) in.readValue((String.class.getClassLoader())));
    productGroupCode = ((String) in.readValue((String.class.getClassLoader())));
    productCode = ((String) in.readValue((String.class.getClassLoader())));
    fix = ((Double) in.readValue((Double.class.getClassLoader())));
    percent = ((Double) in.readValue((Double.class.getClassLoader())));
    // readList appends to the list created by the field initializer, which starts empty for a new
    // object.
    in.readList(listPayment, Integer.class.getClassLoader());
    code = ((Integer) in.readValue((Integer.class.getClassLoader())));
    message = ((String) in.readValue((String.class.getClassLoader())));
  }
}
