/*
 * Models a request that adds a sending method, holding bank-account fields, card fields, a billing
 * address and a few extra strings under capitalized JSON keys. Besides its getters and setters,
 * the class only moves these values to and from a Parcel. writeToParcel emits them in a fixed
 * sequence and the parcel constructor reads them back in exactly that sequence, because Parcel
 * data carries no field names. The Creator, built from another package, produces instances for
 * Android's parcelling.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUniTellerAddSendingMethodRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferUniTellerAddSendingMethodRequest extends BaseObject {

    @SerializedName("SendingMethodName")
    public String sendingMethodName;
    @SerializedName("BankName")
    public String bankName;
    @SerializedName("AccountType")
    public String accountType;
    @SerializedName("RoutingNumber")
    public String routingNumber;
    /**
     * Account and routing numbers are kept as raw strings, with no format or length check in this
     * class.
     */
    @SerializedName("AccountNumber")
    public String accountNumber;
    @SerializedName("NickName")
    public String nickName;
    @SerializedName("CardType")
    public String cardType;
    /**
     * The card number, expiry date and CVV are also plain strings that are stored exactly as set.
     */
    @SerializedName("CardNumber")
    public String cardNumber;
    @SerializedName("ExpireDate")
    public String expireDate;
    @SerializedName("CvvNumber")
    public String cvvNumber;
    /**
     * The only nested object. Unlike the string fields it is parcelled with writeParcelable, which
     * also records null, so an unset address comes back as null after a round trip.
     */
    @SerializedName("BillingAddress")
    public MoneyTransferAddressObject billingAddress;
    @SerializedName("BillingPhone")
    public String billingPhone;
    /**
     * Kept as a String rather than a boolean, so whatever text the caller sets is sent and
     * parcelled as-is.
     */
    @SerializedName("AllowCreditDebitTwoAmounts")
    public String allowCreditDebitTwoAmounts;
    @SerializedName("ExtraData")
    public String extraData;

    /**
     * Declared apart from the other fields but written last in writeToParcel and read last in the
     * parcel constructor.
     */
    @SerializedName("SendingMethodId")
    public String sendingMethodId;

    /**
     * @return The sendingMethodName
     */
    public String getSendingMethodName() {
        return sendingMethodName;
    }

    /**
     * @param sendingMethodName The SendingMethodName
     */
    public void setSendingMethodName(String sendingMethodName) {
        this.sendingMethodName = sendingMethodName;
    }

    /**
     * @return The bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * @param bankName The BankName
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * @return The accountType
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * @param accountType The AccountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * @return The routingNumber
     */
    public String getRoutingNumber() {
        return routingNumber;
    }

    /**
     * @param routingNumber The RoutingNumber
     */
    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    /**
     * @return The accountNumber
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * @param accountNumber The AccountNumber
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * @return The nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @param nickName The NickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return The cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @param cardType The CardType
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * @return The cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * @param cardNumber The CardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * @return The expireDate
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * @param expireDate The ExpireDate
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * @return The cvvNumber
     */
    public String getCvvNumber() {
        return cvvNumber;
    }

    /**
     * @param cvvNumber The CvvNumber
     */
    public void setCvvNumber(String cvvNumber) {
        this.cvvNumber = cvvNumber;
    }

    /**
     * @return The billingAddress
     */
    public MoneyTransferAddressObject getBillingAddress() {
        return billingAddress;
    }

    /**
     * @param billingAddress The BillingAddress
     */
    public void setBillingAddress(MoneyTransferAddressObject billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * @return The billingPhone
     */
    public String getBillingPhone() {
        return billingPhone;
    }

    /**
     * @param billingPhone The BillingPhone
     */
    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    /**
     * @return The allowCreditDebitTwoAmounts
     */
    public String getAllowCreditDebitTwoAmounts() {
        return allowCreditDebitTwoAmounts;
    }

    /**
     * @param allowCreditDebitTwoAmounts The AllowCreditDebitTwoAmounts
     */
    public void setAllowCreditDebitTwoAmounts(String allowCreditDebitTwoAmounts) {
        this.allowCreditDebitTwoAmounts = allowCreditDebitTwoAmounts;
    }

    /**
     * @return The extraData
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * @param extraData The ExtraData
     */
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * @return The sendingMethodId
     */
    public String getSendingMethodId() {
        return sendingMethodId;
    }

    /**
     * @param sendingMethodId The SendingMethodId
     */
    public void setSendingMethodId(String sendingMethodId) {
        this.sendingMethodId = sendingMethodId;
    }


    /**
     * Writes fifteen values: ten strings, then the billing address, then four strings. A new field
     * must be written here and read in the parcel constructor at the same position, or every later
     * value shifts.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null and empty are both written as "", so after unparcelling an unset field is an empty
        // string and a null check alone will not detect it.
        out.writeString(TextUtils.isEmpty(sendingMethodName) ? "" : sendingMethodName);
        out.writeString(TextUtils.isEmpty(bankName) ? "" : bankName);
        out.writeString(TextUtils.isEmpty(accountType) ? "" : accountType);
        out.writeString(TextUtils.isEmpty(routingNumber) ? "" : routingNumber);
        out.writeString(TextUtils.isEmpty(accountNumber) ? "" : accountNumber);
        out.writeString(TextUtils.isEmpty(nickName) ? "" : nickName);
        out.writeString(TextUtils.isEmpty(cardType) ? "" : cardType);
        out.writeString(TextUtils.isEmpty(cardNumber) ? "" : cardNumber);
        out.writeString(TextUtils.isEmpty(expireDate) ? "" : expireDate);
        out.writeString(TextUtils.isEmpty(cvvNumber) ? "" : cvvNumber);
        // The flags are passed through to the address's own writeToParcel.
        out.writeParcelable(billingAddress, flags);
        out.writeString(TextUtils.isEmpty(billingPhone) ? "" : billingPhone);
        out.writeString(TextUtils.isEmpty(allowCreditDebitTwoAmounts) ? "" : allowCreditDebitTwoAmounts);
        out.writeString(TextUtils.isEmpty(extraData) ? "" : extraData);
        out.writeString(TextUtils.isEmpty(sendingMethodId) ? "" : sendingMethodId);
    }

    public static final Parcelable.Creator<MoneyTransferUniTellerAddSendingMethodRequest> CREATOR = new MoneyTransferUniTellerAddSendingMethodRequestCreator();

    /**
     * Reads in exactly the order writeToParcel writes. Reading one value out of place would load
     * each later field with its neighbour's data.
     */
    public MoneyTransferUniTellerAddSendingMethodRequest(Parcel in) {
        sendingMethodName = in.readString();
        bankName = in.readString();
        accountType = in.readString();
        routingNumber = in.readString();
        accountNumber = in.readString();
        nickName = in.readString();
        cardType = in.readString();
        cardNumber = in.readString();
        expireDate = in.readString();
        cvvNumber = in.readString();
        // The address class's own class loader is given so the Parcel can resolve the nested type
        // by the name it recorded.
        billingAddress = in.readParcelable(MoneyTransferAddressObject.class.getClassLoader());
        billingPhone = in.readString();
        allowCreditDebitTwoAmounts = in.readString();
        extraData = in.readString();
        sendingMethodId = in.readString();
    }

    /**
     * Leaves every field null until a setter or direct assignment fills it.
     */
    public MoneyTransferUniTellerAddSendingMethodRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
