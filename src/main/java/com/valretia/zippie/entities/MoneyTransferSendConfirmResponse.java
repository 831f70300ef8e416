/*
 * Holds the result of confirming a money-transfer send, with transaction identifiers, statuses,
 * amounts, beneficiary and remitter names and contact details. Gson fills the public fields from
 * the JSON keys named in each @SerializedName. The object is also a Parcelable: writeToParcel
 * appends the superclass data and then every field in one fixed order, and the Parcel constructor
 * reads them back in that same order. On the way through a Parcel, a null or empty String comes
 * back as "" and a null BigDecimal comes back as zero, so callers of the getters see no nulls
 * after unparcelling.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendConfirmResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Adds the confirmation fields to BaseMoneyTransferResponseObject, whose own Parcel constructor
 * and writeToParcel run first in both directions, so the superclass data always sits ahead of
 * these fields in the Parcel.
 */
public class MoneyTransferSendConfirmResponse extends BaseMoneyTransferResponseObject {
    /**
     * Android finds this static field by the name CREATOR when it rebuilds an instance from a
     * Parcel, so it must stay public, static and keep that exact name.
     */
    public static final Parcelable.Creator<MoneyTransferSendConfirmResponse> CREATOR = new MoneyTransferSendConfirmResponseCreator();

    @Expose
    @SerializedName("txNumber")
    public String txNumber;

    @Expose
    @SerializedName("txStatus")
    public String txStatus;

    @Expose
    @SerializedName("txSubStatus")
    public String txSubStatus;

    @Expose
    @SerializedName("creationTimestamp")
    public String creationTimestamp;

    @Expose
    @SerializedName("availableDate")
    public String availableDate;

    /**
     * Amounts are held as BigDecimal so that decimal fractions such as 12.50 stay exact and keep
     * their scale, which a double would not promise.
     */
    @Expose
    @SerializedName("transactionAmount")
    public BigDecimal transactionAmount;

    @Expose
    @SerializedName("serviceFee")
    public BigDecimal serviceFee;

    @Expose
    @SerializedName("totalReceivableAmount")
    public BigDecimal totalReceivableAmount;

    @Expose
    @SerializedName("exchangeRate")
    public BigDecimal exchangeRate;

    @Expose
    @SerializedName("totalChargedAmount")
    public BigDecimal totalChargedAmount;

    @Expose
    @SerializedName("beneficiaryFirstName")
    public String beneficiaryFirstName;

    @Expose
    @SerializedName("beneficiaryMiddleName")
    public String beneficiaryMiddleName;

    @Expose
    @SerializedName("beneficiaryLastName")
    public String beneficiaryLastName;

    @Expose
    @SerializedName("beneficiarySecondLastName")
    public String beneficiarySecondLastName;

    @Expose
    @SerializedName("receptionMethod")
    public String receptionMethod;

    @Expose
    @SerializedName("payerName")
    public String payerName;

    @Expose
    @SerializedName("bankName")
    public String bankName;

    @Expose
    @SerializedName("payAccountNumber")
    public String payAccountNumber;

    @Expose
    @SerializedName("remitterFirstName")
    public String remitterFirstName;

    @Expose
    @SerializedName("remitterMiddleName")
    public String remitterMiddleName;

    @Expose
    @SerializedName("remitterLastName")
    public String remitterLastName;

    @Expose
    @SerializedName("remitterSecondLastName")
    public String remitterSecondLastName;

    @Expose
    @SerializedName("sendingMethodName")
    public String sendingMethodName;

    @Expose
    @SerializedName("sendingMethodType")
    public String sendingMethodType;

    @Expose
    @SerializedName("sendingMethodNumber")
    public String sendingMethodNumber;

    @Expose
    @SerializedName("payCurrency")
    public String payCurrency;

    @Expose
    @SerializedName("txCurrency")
    public String txCurrency;

    @Expose
    @SerializedName("txDisplayStatus")
    public String txDisplayStatus;

    @Expose
    @SerializedName("discountAmount")
    public BigDecimal discountAmount;

    @Expose
    @SerializedName("actualServiceFee")
    public BigDecimal actualServiceFee;

    @Expose
    @SerializedName("actualTotalTxAmount")
    public BigDecimal actualTotalTxAmount;

    /**
     * Kept as the raw String from the JSON, not a boolean, so any meaning of its text is left to
     * the callers.
     */
    @Expose
    @SerializedName("isOptedInSMSAlert")
    public String isOptedInSMSAlert;

    @Expose
    @SerializedName("beneCellPhone")
    public String beneCellPhone;

    @Expose
    @SerializedName("remiCellPhone")
    public String remiCellPhone;

    @Expose
    @SerializedName("descriptionStatus")
    public String descriptionStatus;

    /**
     * Gson uses a no-argument constructor when one is present. The fields stay null here until
     * Gson or the setters fill them.
     */
    public MoneyTransferSendConfirmResponse() {

    }

    /**
     * Rebuilds an instance from a Parcel that writeToParcel filled. Each read must match the write
     * at the same position, because a Parcel holds only values in sequence, with no field names.
     * Adding, removing or reordering a field on one side only would shift every later read onto
     * the wrong value.
     */
    public MoneyTransferSendConfirmResponse(Parcel parcel) {
        // The superclass reads its own values first, which leaves the Parcel cursor at txNumber,
        // the first value this class wrote.
        super(parcel);

        // Strings come back exactly as written, so a field that was null before parcelling now
        // holds "" and no longer null.
        this.txNumber = parcel.readString();
        this.txStatus = parcel.readString();
        this.txSubStatus = parcel.readString();
        this.creationTimestamp = parcel.readString();
        this.availableDate = parcel.readString();
        // new BigDecimal throws NumberFormatException on text that is not a number, including "".
        // It works here because writeToParcel writes "0" for a null amount. For example, a null
        // transactionAmount is written as "0" and read back as BigDecimal zero.
        this.transactionAmount = new BigDecimal(parcel.readString());
        this.serviceFee = new BigDecimal(parcel.readString());
        this.totalReceivableAmount = new BigDecimal(parcel.readString());
        // The exchange rate goes through the same String form, so a rate such as 0.0523 keeps all
        // its digits and its scale.
        this.exchangeRate = new BigDecimal(parcel.readString());
        this.totalChargedAmount = new BigDecimal(parcel.readString());
        this.beneficiaryFirstName = parcel.readString();
        this.beneficiaryMiddleName = parcel.readString();
        this.beneficiaryLastName = parcel.readString();
        this.beneficiarySecondLastName = parcel.readString();
        this.receptionMethod = parcel.readString();
        this.payerName = parcel.readString();
        this.bankName = parcel.readString();
        this.payAccountNumber = parcel.readString();
        this.remitterFirstName = parcel.readString();
        this.remitterMiddleName = parcel.readString();
        this.remitterLastName = parcel.readString();
        this.remitterSecondLastName = parcel.readString();
        this.sendingMethodName = parcel.readString();
        this.sendingMethodType = parcel.readString();
        this.sendingMethodNumber = parcel.readString();
        this.payCurrency = parcel.readString();
        this.txCurrency = parcel.readString();
        this.txDisplayStatus = parcel.readString();
        // These three amounts sit after txDisplayStatus in the stream, not next to the other
        // amounts. Both methods must keep that position.
        this.discountAmount = new BigDecimal(parcel.readString());
        this.actualServiceFee = new BigDecimal(parcel.readString());
        this.actualTotalTxAmount = new BigDecimal(parcel.readString());
        // From here on the values are plain Strings again, in the order isOptedInSMSAlert,
        // beneCellPhone, remiCellPhone, descriptionStatus, which matches the end of writeToParcel.
        this.isOptedInSMSAlert = parcel.readString();
        this.beneCellPhone = parcel.readString();
        this.remiCellPhone = parcel.readString();
        this.descriptionStatus = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds only Strings, with no file descriptors.
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them. A change to either method
     * needs the same change in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, matching the super(parcel) call that opens the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        // TextUtils.isEmpty is true for both null and "", so a null String is written as "". The
        // reader therefore never sees a null here and always gets a String back.
        dest.writeString(TextUtils.isEmpty(this.txNumber) ? "" : this.txNumber);
        dest.writeString(TextUtils.isEmpty(this.txStatus) ? "" : this.txStatus);
        dest.writeString(TextUtils.isEmpty(this.txSubStatus) ? "" : this.txSubStatus);
        dest.writeString(TextUtils.isEmpty(this.creationTimestamp) ? "" : this.creationTimestamp);
        dest.writeString(TextUtils.isEmpty(this.availableDate) ? "" : this.availableDate);
        // BigDecimal.toString can give exponent notation, for example 1E+3 for a value with scale
        // -3. The BigDecimal(String) constructor accepts that form, so the value and its scale
        // both survive the round trip. A null amount is written as "0", which the reader turns
        // back into zero.
        dest.writeString(null == this.transactionAmount ? "0" : this.transactionAmount.toString());
        dest.writeString(null == this.serviceFee ? "0" : this.serviceFee.toString());
        dest.writeString(null == this.totalReceivableAmount ? "0" : this.totalReceivableAmount.toString());
        dest.writeString(null == this.exchangeRate ? "0" : this.exchangeRate.toString());
        dest.writeString(null == this.totalChargedAmount ? "0" : this.totalChargedAmount.toString());
        // Names and other text fields from here on use the same null-to-"" rule as the transaction
        // fields above.
        dest.writeString(TextUtils.isEmpty(this.beneficiaryFirstName) ? "" : this.beneficiaryFirstName);
        dest.writeString(TextUtils.isEmpty(this.beneficiaryMiddleName) ? "" : this.beneficiaryMiddleName);
        dest.writeString(TextUtils.isEmpty(this.beneficiaryLastName) ? "" : this.beneficiaryLastName);
        dest.writeString(TextUtils.isEmpty(this.beneficiarySecondLastName) ? "" : this.beneficiarySecondLastName);
        dest.writeString(TextUtils.isEmpty(this.receptionMethod) ? "" : this.receptionMethod);
        dest.writeString(TextUtils.isEmpty(this.payerName) ? "" : this.payerName);
        dest.writeString(TextUtils.isEmpty(this.bankName) ? "" : this.bankName);
        dest.writeString(TextUtils.isEmpty(this.payAccountNumber) ? "" : this.payAccountNumber);
        dest.writeString(TextUtils.isEmpty(this.remitterFirstName) ? "" : this.remitterFirstName);
        dest.writeString(TextUtils.isEmpty(this.remitterMiddleName) ? "" : this.remitterMiddleName);
        dest.writeString(TextUtils.isEmpty(this.remitterLastName) ? "" : this.remitterLastName);
        dest.writeString(TextUtils.isEmpty(this.remitterSecondLastName) ? "" : this.remitterSecondLastName);
        dest.writeString(TextUtils.isEmpty(this.sendingMethodName) ? "" : this.sendingMethodName);
        dest.writeString(TextUtils.isEmpty(this.sendingMethodType) ? "" : this.sendingMethodType);
        dest.writeString(TextUtils.isEmpty(this.sendingMethodNumber) ? "" : this.sendingMethodNumber);
        dest.writeString(TextUtils.isEmpty(this.payCurrency) ? "" : this.payCurrency);
        dest.writeString(TextUtils.isEmpty(this.txCurrency) ? "" : this.txCurrency);
        dest.writeString(TextUtils.isEmpty(this.txDisplayStatus) ? "" : this.txDisplayStatus);
        // These three amounts are written in the same slots the constructor reads them from, right
        // after txDisplayStatus and before the SMS opt-in flag.
        dest.writeString(null == this.discountAmount ? "0" : this.discountAmount.toString());
        dest.writeString(null == this.actualServiceFee ? "0" : this.actualServiceFee.toString());
        dest.writeString(null == this.actualTotalTxAmount ? "0" : this.actualTotalTxAmount.toString());
        // The last four Strings close the stream. Any new field should be added at the same point
        // in both writeToParcel and the Parcel constructor.
        dest.writeString(TextUtils.isEmpty(this.isOptedInSMSAlert) ? "" : this.isOptedInSMSAlert);
        dest.writeString(TextUtils.isEmpty(this.beneCellPhone) ? "" : this.beneCellPhone);
        dest.writeString(TextUtils.isEmpty(this.remiCellPhone) ? "" : this.remiCellPhone);
        dest.writeString(TextUtils.isEmpty(this.descriptionStatus) ? "" : this.descriptionStatus);
    }

    /**
     * Like the other getters, this returns the field itself. It can be null for an object filled
     * only by Gson, but after a Parcel round trip it is never null.
     */
    public BigDecimal getActualServiceFee() {
        return actualServiceFee;
    }

    public BigDecimal getActualTotalTxAmount() {
        return actualTotalTxAmount;
    }

    /**
     * Date and timestamp values are held as unparsed Strings, so their format is whatever the JSON
     * held.
     */
    public String getAvailableDate() {
        return availableDate;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBeneCellPhone() {
        return beneCellPhone;
    }

    public String getBeneficiaryFirstName() {
        return beneficiaryFirstName;
    }

    public String getBeneficiaryLastName() {
        return beneficiaryLastName;
    }

    public String getBeneficiaryMiddleName() {
        return beneficiaryMiddleName;
    }

    public String getBeneficiarySecondLastName() {
        return beneficiarySecondLastName;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public String getDescriptionStatus() {
        return descriptionStatus;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    /**
     * The returned BigDecimal can't be changed, so sharing it with the caller needs no copy.
     */
    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    /**
     * Returns the raw String. After a Parcel round trip, an absent value shows as "" and not null.
     */
    public String getIsOptedInSMSAlert() {
        return isOptedInSMSAlert;
    }

    public String getPayAccountNumber() {
        return payAccountNumber;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getReceptionMethod() {
        return receptionMethod;
    }

    public String getRemiCellPhone() {
        return remiCellPhone;
    }

    public String getRemitterFirstName() {
        return remitterFirstName;
    }

    public String getRemitterLastName() {
        return remitterLastName;
    }

    public String getRemitterMiddleName() {
        return remitterMiddleName;
    }

    public String getRemitterSecondLastName() {
        return remitterSecondLastName;
    }

    public String getSendingMethodName() {
        return sendingMethodName;
    }

    public String getSendingMethodNumber() {
        return sendingMethodNumber;
    }

    public String getSendingMethodType() {
        return sendingMethodType;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public BigDecimal getTotalChargedAmount() {
        return totalChargedAmount;
    }

    public BigDecimal getTotalReceivableAmount() {
        return totalReceivableAmount;
    }

    /**
     * A null here means the value was never set and the object has not been through a Parcel,
     * because unparcelling always yields at least zero.
     */
    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public String getTxCurrency() {
        return txCurrency;
    }

    public String getTxDisplayStatus() {
        return txDisplayStatus;
    }

    public String getTxNumber() {
        return txNumber;
    }

    public String getTxStatus() {
        return txStatus;
    }

    public String getTxSubStatus() {
        return txSubStatus;
    }

    /**
     * The setters store the value as given, with no checks. A null stays null until the next
     * writeToParcel turns it into "0" for amounts or "" for text.
     */
    public void setActualServiceFee(BigDecimal actualServiceFee) {
        this.actualServiceFee = actualServiceFee;
    }

    public void setActualTotalTxAmount(BigDecimal actualTotalTxAmount) {
        this.actualTotalTxAmount = actualTotalTxAmount;
    }

    public void setAvailableDate(String availableDate) {
        this.availableDate = availableDate;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBeneCellPhone(String beneCellPhone) {
        this.beneCellPhone = beneCellPhone;
    }

    public void setBeneficiaryFirstName(String beneficiaryFirstName) {
        this.beneficiaryFirstName = beneficiaryFirstName;
    }

    public void setBeneficiaryLastName(String beneficiaryLastName) {
        this.beneficiaryLastName = beneficiaryLastName;
    }

    public void setBeneficiaryMiddleName(String beneficiaryMiddleName) {
        this.beneficiaryMiddleName = beneficiaryMiddleName;
    }

    public void setBeneficiarySecondLastName(String beneficiarySecondLastName) {
        this.beneficiarySecondLastName = beneficiarySecondLastName;
    }

    public void setCreationTimestamp(String creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public void setDescriptionStatus(String descriptionStatus) {
        this.descriptionStatus = descriptionStatus;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * A null rate is allowed here, but after a Parcel round trip it becomes zero. Code that
     * divides by it should check for zero.
     */
    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setIsOptedInSMSAlert(String isOptedInSMSAlert) {
        this.isOptedInSMSAlert = isOptedInSMSAlert;
    }

    public void setPayAccountNumber(String payAccountNumber) {
        this.payAccountNumber = payAccountNumber;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setReceptionMethod(String receptionMethod) {
        this.receptionMethod = receptionMethod;
    }

    public void setRemiCellPhone(String remiCellPhone) {
        this.remiCellPhone = remiCellPhone;
    }

    public void setRemitterFirstName(String remitterFirstName) {
        this.remitterFirstName = remitterFirstName;
    }

    public void setRemitterLastName(String remitterLastName) {
        this.remitterLastName = remitterLastName;
    }

    public void setRemitterMiddleName(String remitterMiddleName) {
        this.remitterMiddleName = remitterMiddleName;
    }

    public void setRemitterSecondLastName(String remitterSecondLastName) {
        this.remitterSecondLastName = remitterSecondLastName;
    }

    public void setSendingMethodName(String sendingMethodName) {
        this.sendingMethodName = sendingMethodName;
    }

    public void setSendingMethodNumber(String sendingMethodNumber) {
        this.sendingMethodNumber = sendingMethodNumber;
    }

    public void setSendingMethodType(String sendingMethodType) {
        this.sendingMethodType = sendingMethodType;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTotalChargedAmount(BigDecimal totalChargedAmount) {
        this.totalChargedAmount = totalChargedAmount;
    }

    public void setTotalReceivableAmount(BigDecimal totalReceivableAmount) {
        this.totalReceivableAmount = totalReceivableAmount;
    }

    /**
     * Sets the base amount. totalChargedAmount and the other totals are stored apart and are not
     * recomputed when this changes.
     */
    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTxCurrency(String txCurrency) {
        this.txCurrency = txCurrency;
    }

    public void setTxDisplayStatus(String txDisplayStatus) {
        this.txDisplayStatus = txDisplayStatus;
    }

    public void setTxNumber(String txNumber) {
        this.txNumber = txNumber;
    }

    public void setTxStatus(String txStatus) {
        this.txStatus = txStatus;
    }

    /**
     * Like every setter here, this only replaces the field. It does not touch the status fields
     * next to it, such as txStatus or txDisplayStatus.
     */
    public void setTxSubStatus(String txSubStatus) {
        this.txSubStatus = txSubStatus;
    }
}
