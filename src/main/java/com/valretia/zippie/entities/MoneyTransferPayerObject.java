/*
 * Holds one payer record that Gson fills from JSON and that travels between Android components as
 * a Parcel. writeToParcel writes eight strings and then two typed lists. The Parcel constructor
 * reads them back in that same order, so the two must always change together. Null or empty
 * strings are written as "" and null lists as empty lists, so after a round trip none of these
 * fields is null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferPayerObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyTransferPayerObject extends BaseObject implements Serializable {

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling the class,
     * so the name must stay as it is.
     */
    public static final Parcelable.Creator<MoneyTransferPayerObject> CREATOR = new MoneyTransferPayerObjectCreator();

    public MoneyTransferPayerObject() {
    }

    // Used by the parcel creator.
    public MoneyTransferPayerObject(Parcel in, MoneyTransferPayerObjectCreator creator) {
        // Hands the parcel to the one-argument Parcel constructor and ignores the creator
        // argument.
        this(in);
    }

    //region Setters & Gettters

    public String getAccountRegexMsg() {
        return accountRegexMsg;
    }

    public ArrayList<MoneyTransferAddressObject> getAddress() {
        return address;
    }

    public String getBeneAccountRegex() {
        return beneAccountRegex;
    }

    public String getIsPayerBranchRequired() {
        return isPayerBranchRequired;
    }

    public String getName() {
        return name;
    }

    public String getPayerSpecificCode() {
        return payerSpecificCode;
    }

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    /**
     * Returns the field itself, declared here as List though the setter takes an ArrayList, so
     * changes a caller makes to it show in this payer.
     */
    public List<MoneyTransferReceiptionMethodObject> getReceiptionMethod() {
        return receiptionMethod;
    }

    public String getStatus() {
        return status;
    }

    public void setAccountRegexMsg(String accountRegexMsg) {
        this.accountRegexMsg = accountRegexMsg;
    }

    public void setAddress(ArrayList<MoneyTransferAddressObject> address) {
        this.address = address;
    }

    public void setBeneAccountRegex(String beneAccountRegex) {
        this.beneAccountRegex = beneAccountRegex;
    }

    public void setIsPayerBranchRequired(String isPayerBranchRequired) {
        this.isPayerBranchRequired = isPayerBranchRequired;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayerSpecificCode(String payerSpecificCode) {
        this.payerSpecificCode = payerSpecificCode;
    }

    public void setPhoneNumber1(String phoneNumber1) {
        this.phoneNumber1 = phoneNumber1;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public void setReceiptionMethod(ArrayList<MoneyTransferReceiptionMethodObject> receiptionMethod) {
        this.receiptionMethod = receiptionMethod;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TextUtils.isEmpty treats null and "" alike, so a null name is written as "" and read
        // back as "", not as null.
        dest.writeString(TextUtils.isEmpty(name) ? "" : name);
        dest.writeString(TextUtils.isEmpty(payerSpecificCode) ? "" : payerSpecificCode);
        dest.writeString(TextUtils.isEmpty(phoneNumber1) ? "" : phoneNumber1);
        dest.writeString(TextUtils.isEmpty(phoneNumber2) ? "" : phoneNumber2);
        dest.writeString(TextUtils.isEmpty(status) ? "" : status);
        dest.writeString(TextUtils.isEmpty(beneAccountRegex) ? "" : beneAccountRegex);
        dest.writeString(TextUtils.isEmpty(accountRegexMsg) ? "" : accountRegexMsg);
        dest.writeString(TextUtils.isEmpty(isPayerBranchRequired) ? "" : isPayerBranchRequired);
        // A null list is written as an empty typed list, so it comes back as an empty list instead
        // of null.
        dest.writeTypedList(receiptionMethod == null ? new ArrayList<MoneyTransferReceiptionMethodObject>() : receiptionMethod);
        dest.writeTypedList(address == null ? new ArrayList<MoneyTransferAddressObject>() : address);
    }

    public MoneyTransferPayerObject(Parcel in) {
        // Runs the BaseObject Parcel constructor before any field below is read.
        super(in);
        try {
            // Reads must follow the write order exactly: name, payerSpecificCode, both phone
            // numbers, status, beneAccountRegex, accountRegexMsg, isPayerBranchRequired. Swapping
            // two reads puts each value into the other field without any error.
            this.name = in.readString();
            this.payerSpecificCode = in.readString();
            this.phoneNumber1 = in.readString();
            this.phoneNumber2 = in.readString();
            this.status = in.readString();
            this.beneAccountRegex = in.readString();
            this.accountRegexMsg = in.readString();
            this.isPayerBranchRequired = in.readString();

            // readTypedList fills a list it is given and does not return one, so the target list
            // has to exist before the call.
            if (receiptionMethod == null) receiptionMethod = new ArrayList<>();
            in.readTypedList(receiptionMethod, MoneyTransferReceiptionMethodObject.CREATOR);

            if (address == null) address = new ArrayList<>();
            in.readTypedList(address, MoneyTransferAddressObject.CREATOR);

        } catch (Exception e) {
            // A failed read is only printed. Fields read before the failure keep their values and
            // the rest stay null, so a partly filled object results.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("name")
    public String name;

    /**
     * Gson uses the key in the annotation, so renaming a Java field here does not change the JSON
     * it maps to.
     */
    @SerializedName("payerSpecificCode")
    public String payerSpecificCode;

    @SerializedName("phoneNumber1")
    public String phoneNumber1;

    @SerializedName("phoneNumber2")
    public String phoneNumber2;

    @SerializedName("status")
    public String status;

    @SerializedName("beneAccountRegex")
    public String beneAccountRegex;

    @SerializedName("accountRegexMsg")
    public String accountRegexMsg;

    @SerializedName("isPayerBranchRequired")
    public String isPayerBranchRequired;

    /**
     * This stays null when the JSON has no such key; writeToParcel then sends an empty list in its
     * place.
     */
    @SerializedName("receiptionMethod")
    public ArrayList<MoneyTransferReceiptionMethodObject> receiptionMethod;

    @SerializedName("address")
    public ArrayList<MoneyTransferAddressObject> address;

    //endregion
}
