/*
 * Describes one beneficiary of a money transfer: names and contact details, account details, a
 * nested address, destination country and currency codes, payer details and a list of extra field
 * entries, with JSON key names set through Gson's SerializedName. The object can move between
 * components through Java serialization or as a Parcelable. writeToParcel lays the fields out in a
 * fixed sequence, and the Parcel constructor reads them back in exactly that sequence. Null or
 * empty strings are written as "", so after a round trip a null text field reads as "", and a null
 * extra-field list comes back as an empty list.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferBeneficiarySummaryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable makes the whole object graph go through Java serialization, including
 * the address, the payer and the list. That works only if those nested objects are serializable as
 * well.
 */
public class MoneyTransferBeneficiarySummaryObject extends BaseObject implements Serializable{

    /**
     * A primitive int, so an id missing from the JSON stays 0, and that 0 is what gets parcelled.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("gender")
    public String gender;
    @SerializedName("emailId")
    public String emailId;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("midName")
    public String midName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("secLastName")
    public String secLastName;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("accHolderName")
    public String accHolderName;
    @SerializedName("accNumber")
    public String accNumber;
    @SerializedName("accType")
    public String accType;

    /**
     * Nested object parcelled with writeParcelable. It may be null, and a null address stays null
     * after a parcel round trip, unlike the string fields, which turn null into "".
     */
    @SerializedName("address")
    public MoneyTransferAddressObject address;

    @SerializedName("beneDOB")
    public String beneDOB;
    @SerializedName("homePhone")
    public String homePhone;
    @SerializedName("cellPhone")
    public String cellPhone;
    @SerializedName("workPhone")
    public String workPhone;
    @SerializedName("beneStatus")
    public String beneStatus;
    @SerializedName("payer")
    public String payer;
    @SerializedName("receptionMethod")
    public String receptionMethod;
    @SerializedName("destinationCurrency")
    public String destinationCurrency;
    @SerializedName("destCountryISOCode")
    public String destCountryISOCode;
    @SerializedName("destCurrencyISOCode")
    public String destCurrencyISOCode;
    @SerializedName("payerSpecificCode")
    public String payerSpecificCode;
    @SerializedName("payerBranchCode")
    public String payerBranchCode;
    @SerializedName("beneVerification")
    public String beneVerification;
    /**
     * Handled like the address: it is parcelled as a nested Parcelable and may remain null.
     */
    @SerializedName("payerInfo")
    public MoneyTransferPayerObject payerInfo;
    /**
     * Stays null when the JSON has no such key. The parcel code sends a null list as an empty one.
     */
    @SerializedName("additionalFieldInfo")
    public List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo;

    public MoneyTransferBeneficiarySummaryObject() {}

    public String getAccHolderName() {
        return accHolderName;
    }

    public String getAccNumber() {
        return accNumber;
    }

    public String getAccType() {
        return accType;
    }



    /**
     * Returns the list itself, so a caller that modifies it changes this object.
     */
    public List<MoneyTransferAdditionalFieldInfoObject> getAdditionalFieldInfo() {
        return additionalFieldInfo;
    }

    public MoneyTransferAddressObject getAddress() {
        return address;
    }

    public String getBeneDOB() {
        return beneDOB;
    }

    public String getBeneStatus() {
        return beneStatus;
    }

    public String getBeneVerification() {
        return beneVerification;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDestCountryISOCode() {
        return destCountryISOCode;
    }

    public String getDestCurrencyISOCode() {
        return destCurrencyISOCode;
    }

    public String getDestinationCurrency() {
        return destinationCurrency;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMidName() {
        return midName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPayer() {
        return payer;
    }

    public String getPayerBranchCode() {
        return payerBranchCode;
    }

    public MoneyTransferPayerObject getPayerInfo() {
        return payerInfo;
    }

    public String getPayerSpecificCode() {
        return payerSpecificCode;
    }

    public String getReceptionMethod() {
        return receptionMethod;
    }

    public String getSecLastName() {
        return secLastName;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setAccHolderName(String accHolderName) {
        this.accHolderName = accHolderName;
    }

    public void setAccNumber(String accNumber) {
        this.accNumber = accNumber;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }



    /**
     * Keeps the caller's list reference without copying, so later changes to that list show up
     * here and in the next parcel.
     */
    public void setAdditionalFieldInfo(List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo) {
        this.additionalFieldInfo = additionalFieldInfo;
    }

    public void setAddress(MoneyTransferAddressObject address) {
        this.address = address;
    }

    public void setBeneDOB(String beneDOB) {
        this.beneDOB = beneDOB;
    }

    public void setBeneStatus(String beneStatus) {
        this.beneStatus = beneStatus;
    }

    public void setBeneVerification(String beneVerification) {
        this.beneVerification = beneVerification;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDestCountryISOCode(String destCountryISOCode) {
        this.destCountryISOCode = destCountryISOCode;
    }

    public void setDestCurrencyISOCode(String destCurrencyISOCode) {
        this.destCurrencyISOCode = destCurrencyISOCode;
    }

    public void setDestinationCurrency(String destinationCurrency) {
        this.destinationCurrency = destinationCurrency;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setPayerBranchCode(String payerBranchCode) {
        this.payerBranchCode = payerBranchCode;
    }

    public void setPayerInfo(MoneyTransferPayerObject payerInfo) {
        this.payerInfo = payerInfo;
    }

    public void setPayerSpecificCode(String payerSpecificCode) {
        this.payerSpecificCode = payerSpecificCode;
    }

    public void setReceptionMethod(String receptionMethod) {
        this.receptionMethod = receptionMethod;
    }

    public void setSecLastName(String secLastName) {
        this.secLastName = secLastName;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order of these writes is the parcel format. The Parcel constructor reads the same
        // fields in the same order, so a new field must go in at the same position in both places,
        // or every later field shifts.
        dest.writeInt(id);
        // TextUtils.isEmpty is true for both null and "", so either is written as "". For example,
        // a null midName is read back as "" on the other side.
        dest.writeString(TextUtils.isEmpty(gender) ? "" : gender);
        dest.writeString(TextUtils.isEmpty(emailId) ? "" : emailId);
        dest.writeString(TextUtils.isEmpty(firstName) ? "" : firstName);
        dest.writeString(TextUtils.isEmpty(midName) ? "" : midName);
        dest.writeString(TextUtils.isEmpty(lastName) ? "" : lastName);
        dest.writeString(TextUtils.isEmpty(secLastName) ? "" : secLastName);
        dest.writeString(TextUtils.isEmpty(nickName) ? "" : nickName);
        dest.writeString(TextUtils.isEmpty(accHolderName) ? "" : accHolderName);
        dest.writeString(TextUtils.isEmpty(accNumber) ? "" : accNumber);
        dest.writeString(TextUtils.isEmpty(accType) ? "" : accType);

        // writeParcelable records the object's class name before its data, or a null marker when
        // address is null, so the reader can rebuild it or skip it.
        dest.writeParcelable(address, flags);

        dest.writeString(TextUtils.isEmpty(beneDOB) ? "" : beneDOB);
        dest.writeString(TextUtils.isEmpty(homePhone) ? "" : homePhone);
        dest.writeString(TextUtils.isEmpty(cellPhone) ? "" : cellPhone);
        dest.writeString(TextUtils.isEmpty(workPhone) ? "" : workPhone);
        dest.writeString(TextUtils.isEmpty(beneStatus) ? "" : beneStatus);
        dest.writeString(TextUtils.isEmpty(payer) ? "" : payer);
        dest.writeString(TextUtils.isEmpty(receptionMethod) ? "" : receptionMethod);
        dest.writeString(TextUtils.isEmpty(destinationCurrency) ? "" : destinationCurrency);
        dest.writeString(TextUtils.isEmpty(destCountryISOCode) ? "" : destCountryISOCode);
        dest.writeString(TextUtils.isEmpty(destCurrencyISOCode) ? "" : destCurrencyISOCode);
        dest.writeString(TextUtils.isEmpty(payerSpecificCode) ? "" : payerSpecificCode);
        dest.writeString(TextUtils.isEmpty(payerBranchCode) ? "" : payerBranchCode);
        dest.writeString(TextUtils.isEmpty(beneVerification) ? "" : beneVerification);
        // Same null handling as the address. The reader uses the payer type's class loader to
        // rebuild it.
        dest.writeParcelable(payerInfo, flags);

        // A null list is sent as an empty one, so the reader receives a count of zero and ends
        // with an empty list. The field itself is left unchanged.
        dest.writeTypedList(additionalFieldInfo != null ? additionalFieldInfo : new ArrayList<MoneyTransferAdditionalFieldInfoObject>());
    }

    public MoneyTransferBeneficiarySummaryObject(Parcel in){
        super(in);
        // Any exception while reading is printed and then swallowed. A short or mismatched parcel
        // therefore gives an object whose remaining fields keep their defaults of 0 or null, and
        // the caller sees no failure.
        try {
            id = in.readInt();
            gender = in.readString();
            emailId = in.readString();
            firstName = in.readString();
            midName = in.readString();
            lastName = in.readString();
            secLastName = in.readString();
            nickName = in.readString();
            accHolderName = in.readString();
            accNumber = in.readString();
            accType = in.readString();

            // The address class's loader is passed so the parcel can load that class from the name
            // written beside the data.
            address = in.readParcelable(MoneyTransferAddressObject.class.getClassLoader());

            beneDOB = in.readString();
            homePhone = in.readString();
            cellPhone = in.readString();
            workPhone = in.readString();
            beneStatus = in.readString();
            payer = in.readString();
            receptionMethod = in.readString();
            destinationCurrency = in.readString();
            destCountryISOCode = in.readString();
            destCurrencyISOCode = in.readString();
            payerSpecificCode = in.readString();
            payerBranchCode = in.readString();
            beneVerification = in.readString();
            payerInfo = in.readParcelable(MoneyTransferPayerObject.class.getClassLoader());
            // readTypedList fills an existing list rather than returning one, so a list is created
            // first when none exists.
            if(additionalFieldInfo == null){
                additionalFieldInfo = new ArrayList<>();
            }
            // Items are rebuilt by the extra-field type's CREATOR, one for each entry that
            // writeTypedList recorded.
            in.readTypedList(additionalFieldInfo, MoneyTransferAdditionalFieldInfoObject.CREATOR);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Android looks up this static field by name to rebuild the object, and the work is delegated
     * to a separate creator class.
     */
    public static final Parcelable.Creator<MoneyTransferBeneficiarySummaryObject> CREATOR = new MoneyTransferBeneficiarySummaryObjectCreator();


}
