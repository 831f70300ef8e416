/*
 * A Java-serializable record of a card payment entry: payment type, image type, expiry month and
 * year, name on card, card number, address, city, state, zip and phone. Payment type and image
 * type have getters only, so outside code sets them through the two-argument constructor or the
 * public fields. Every other field has both a getter and a setter. No method validates or formats
 * any value.
 */
package com.valretia.zippie.entities;

import java.io.Serializable;

public class PaymentObject implements Serializable {

    /**
     * Java serialization compares this id when reading objects back; changing it makes instances
     * written earlier fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 7940885404817368550L;

    /**
     * Declared as Integer rather than int, so it can be null, as it is after the no-argument
     * constructor.
     */
    public Integer mImageType;
    public String mPaymentType;
    /**
     * The expiry month and year are strings, so leading zeros such as "05" are kept as written.
     */
    public String mExpiryMonth;
    public String mExpiryYear;
    public String mNameOnCard;
    public String mCardNumber;
    public String mCardAddress;
    public String mCity;
    public String mState;
    public String mZipCode;
    public String mCardPhoneNumber;

    public PaymentObject() {
    }

    /**
     * The only constructor that sets image type and payment type, which have no setters.
     */
    public PaymentObject(String paymentType, Integer imageType) {
        mImageType = imageType;
        mPaymentType = paymentType;
    }


    public String getCardAddress() {
        return mCardAddress;
    }

    public void setCardAddress(String mCardAddress) {
        this.mCardAddress = mCardAddress;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String mCardNumber) {
        this.mCardNumber = mCardNumber;
    }

    public String getCardPhoneNumber() {
        return mCardPhoneNumber;
    }

    public void setCardPhoneNumber(String mCardPhoneNumber) {
        this.mCardPhoneNumber = mCardPhoneNumber;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getExpiryMonth() {
        return mExpiryMonth;
    }

    public void setExpiryMonth(String mExpiryMonth) {
        this.mExpiryMonth = mExpiryMonth;
    }

    public String getExpiryYear() {
        return mExpiryYear;
    }

    public void setExpiryYear(String mExpiryYear) {
        this.mExpiryYear = mExpiryYear;
    }

    public Integer getImageType() {
        return mImageType;
    }

    public String getNameOnCard() {
        return mNameOnCard;
    }

    public void setNameOnCard(String mNameOnCard) {
        this.mNameOnCard = mNameOnCard;
    }

    public String getPaymentType() {
        return mPaymentType;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String mZipCode) {
        this.mZipCode = mZipCode;
    }
}
