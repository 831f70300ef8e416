/*
 * Holds the state of one money transfer and copies it to and from an Android Parcel: sender and
 * receiver details, country, currency and fee lists, sending-method and verification responses,
 * amounts, promo code, and the preview and confirm responses. Each field has a plain getter and
 * setter that performs no checks. writeToParcel and the Parcel constructor are a matched pair:
 * they must write and read the same fields in the same order. CREATOR is built from a separate
 * creator class, and the two-argument constructor also takes that class.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Also marked Serializable, so instances can go through Java serialization as well as through the
 * Parcel methods below.
 */
public class MoneyTransferObject extends BaseObject implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to read back.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Written last in the parcel; after writeToParcel or a complete Parcel constructor run it is
     * an empty list rather than null.
     */
    public ArrayList<MoneyTransferBeneficiarySummaryObject> mListRecentBeneficiary;
    /**
     * The sender and the receiver (field below) share the type
     * MoneyTransferRemitterPersonalInfoObject; only the field tells them apart.
     */
    public MoneyTransferRemitterPersonalInfoObject mMoneyTransferSenderPersonalInfoObject;
    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> mListMoneyTransferCommonCountryWithCurrencyObject;
    public MoneyTransferCountryObject mMoneyTransferCountryObject;
    public ArrayList<MoneyTransferServiceFeeObject> mListMoneyTransferServiceFeeObject;
    public MoneyTransferUniTellerAddSendingMethodRespone mMoneyTransferUniTellerAddSendingMethod;
    public MoneyTransferSendingMethodDetailsObject mMoneyTransferUniTellerSendingMethodSummary;
    public MoneyTransferUniTellerSendingMethodsSummaryResp mMoneyTransferUniTellerSendingMethodsSummaryResp;
    public MoneyTransferInformationVerificationResponse mMoneyTransferInformationVerificationResponse;
    public MoneyTransferCurrencyReceivedObject mMoneyTransferCurrencyReceivedObject;
    public ContactObject mMoneyTransferContactReceiver;
    /**
     * Neither boolean flag is written to the parcel, so a copy read from a Parcel always has both
     * set to false.
     */
    public boolean mIsFromTransactionHistory;
    public boolean mIsFromPaymentMethodList;
    /**
     * These four strings are written with null or empty turned into "", so after a Parcel round
     * trip a null value comes back as "".
     */
    public String mAmountSend;
    public String mAmountReceive;
    public String mPayerReceiver;
    public String mDeliveryMethodReceiver;
    public MoneyTransferAccountCreditObject mMoneyTransferAccountCreditObject;
    public MoneyTransferRemitterPersonalInfoObject mMoneyTransferReceiverPersonalInfoObject;
    public ContactObject mMoneyTransferContactRequest;
    public MoneyTransferBeneficiarySummaryObject mMoneyTransferBeneficiarySummaryObject;
    /**
     * Sent through the parcel the same way as the amounts: a null promo code is read back as "".
     */
    public String mPromoCode;

    public MoneyTransferSendMoneyPreviewResponse moneyTransferSendMoneyPreviewResponse;

    public String getPromoCode() {
        return mPromoCode;
    }

    public void setPromoCode(String promoCode) {
        mPromoCode = promoCode;
    }

    /**
     * @return the moneyTransferSendConfirmResponse
     */
    public MoneyTransferSendConfirmResponse getMoneyTransferSendConfirmResponse() {
        return moneyTransferSendConfirmResponse;
    }

    /**
     * @param moneyTransferSendConfirmResponse the moneyTransferSendConfirmResponse to set
     */
    public void setMoneyTransferSendConfirmResponse(
            MoneyTransferSendConfirmResponse moneyTransferSendConfirmResponse) {
        this.moneyTransferSendConfirmResponse = moneyTransferSendConfirmResponse;
    }

    /**
     * Declared after its accessors but parcelled like the other response objects, between the
     * promo code and the sending-method summary.
     */
    public MoneyTransferSendConfirmResponse moneyTransferSendConfirmResponse;

    /**
     * @return the mIsFromPaymentMethodList
     */
    public boolean isIsFromPaymentMethodList() {
        return mIsFromPaymentMethodList;
    }

    /**
     * @param mIsFromPaymentMethodList the mIsFromPaymentMethodList to set
     */
    public void setIsFromPaymentMethodList(boolean mIsFromPaymentMethodList) {
        this.mIsFromPaymentMethodList = mIsFromPaymentMethodList;
    }

    /**
     * @return the moneyTransferSendMoneyPreviewResponse
     */
    public MoneyTransferSendMoneyPreviewResponse getMoneyTransferSendMoneyPreviewResponse() {
        return moneyTransferSendMoneyPreviewResponse;
    }

    /**
     * @param moneyTransferSendMoneyPreviewResponse the moneyTransferSendMoneyPreviewResponse to
     *            set
     */
    public void setMoneyTransferSendMoneyPreviewResponse(
            MoneyTransferSendMoneyPreviewResponse moneyTransferSendMoneyPreviewResponse) {
        this.moneyTransferSendMoneyPreviewResponse = moneyTransferSendMoneyPreviewResponse;
    }

    /**
     * @return the mMoneyTransferBeneficiarySummaryObject
     */
    public MoneyTransferBeneficiarySummaryObject getMoneyTransferBeneficiarySummaryObject() {
        return mMoneyTransferBeneficiarySummaryObject;
    }

    /**
     * @param mMoneyTransferBeneficiarySummaryObject the
     *            mMoneyTransferBeneficiarySummaryObject to set
     */
    public void setMoneyTransferBeneficiarySummaryObject(
            MoneyTransferBeneficiarySummaryObject mMoneyTransferBeneficiarySummaryObject) {
        this.mMoneyTransferBeneficiarySummaryObject = mMoneyTransferBeneficiarySummaryObject;
    }

    /**
     * @return the mMoneyTransferSenderPersonalInfoObject
     */
    public MoneyTransferRemitterPersonalInfoObject getMoneyTransferSenderPersonalInfoObject() {
        return mMoneyTransferSenderPersonalInfoObject;
    }

    /**
     * @return the mMoneyTransferReceiverPersonalInfoObject
     */
    public MoneyTransferRemitterPersonalInfoObject getMoneyTransferReceiverPersonalInfoObject() {
        return mMoneyTransferReceiverPersonalInfoObject;
    }

    /**
     * @param mMoneyTransferReceiverPersonalInfoObject the
     *            mMoneyTransferReceiverPersonalInfoObject to set
     */
    public void setMoneyTransferReceiverPersonalInfoObject(
            MoneyTransferRemitterPersonalInfoObject mMoneyTransferReceiverPersonalInfoObject) {
        this.mMoneyTransferReceiverPersonalInfoObject = mMoneyTransferReceiverPersonalInfoObject;
    }

    /**
     * @param mMoneyTransferRemitterPersonalInfoObject the
     *            mMoneyTransferSenderPersonalInfoObject to set
     */
    public void setMoneyTransferSenderPersonalInfoObject(
            MoneyTransferRemitterPersonalInfoObject mMoneyTransferRemitterPersonalInfoObject) {
        mMoneyTransferSenderPersonalInfoObject = mMoneyTransferRemitterPersonalInfoObject;
    }

    /**
     * @return the mListMoneyTransferCommonCountryWithCurrencyObject
     */
    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> getListMoneyTransferCommonCountryWithCurrencyObject() {
        return mListMoneyTransferCommonCountryWithCurrencyObject;
    }

    /**
     * @param mListMoneyTransferCommonCountryWithCurrencyObject the
     *            mListMoneyTransferCommonCountryWithCurrencyObject to set
     */
    public void setListMoneyTransferCommonCountryWithCurrencyObject(
            ArrayList<MoneyTransferCommonCountryWithCurrencyObject> mListMoneyTransferCommonCountryWithCurrencyObject) {
        this.mListMoneyTransferCommonCountryWithCurrencyObject = mListMoneyTransferCommonCountryWithCurrencyObject;
    }

    /**
     * @return the mMoneyTransferCountryObject
     */
    public MoneyTransferCountryObject getMoneyTransferCountryObject() {
        return mMoneyTransferCountryObject;
    }

    /**
     * @param mMoneyTransferCountryRemitterObject the mMoneyTransferCountryObject to set
     */
    public void setMoneyTransferCountryObject(MoneyTransferCountryObject mMoneyTransferCountryRemitterObject) {
        mMoneyTransferCountryObject = mMoneyTransferCountryRemitterObject;
    }

    /**
     * @return the mListMoneyTransferServiceFeeObject
     */
    public ArrayList<MoneyTransferServiceFeeObject> getListMoneyTransferServiceFeeObject() {
        return mListMoneyTransferServiceFeeObject;
    }

    /**
     * @param mListMoneyTransferServiceFeeRemitterObject the mListMoneyTransferServiceFeeObject to set
     */
    public void setListMoneyTransferServiceFeeObject(
            ArrayList<MoneyTransferServiceFeeObject> mListMoneyTransferServiceFeeRemitterObject) {
        mListMoneyTransferServiceFeeObject = mListMoneyTransferServiceFeeRemitterObject;
    }

    /**
     * @return the mMoneyTransferUniTellerAddSendingMethod
     */
    public MoneyTransferUniTellerAddSendingMethodRespone getMoneyTransferUniTellerAddSendingMethod() {
            return mMoneyTransferUniTellerAddSendingMethod;
    }

    /**
     * @param mMoneyTransferUniTellerAddSendingMethodRespone the mMoneyTransferUniTellerAddSendingMethod to set
     */
    public void setMoneyTransferUniTellerAddSendingMethod(
                    MoneyTransferUniTellerAddSendingMethodRespone mMoneyTransferUniTellerAddSendingMethodRespone) {
            mMoneyTransferUniTellerAddSendingMethod = mMoneyTransferUniTellerAddSendingMethodRespone;
    }

    /**
     * Reads the field that is parcelled just before the service-fee list.
     */
    public MoneyTransferSendingMethodDetailsObject getMoneyTransferUniTellerSendingMethodSummary() {
            return mMoneyTransferUniTellerSendingMethodSummary;
    }

    /**
     * @param mMoneyTransferUniTellerSendingMethodRemitterObject the mMoneyTransferUniTellerSendingMethodSummary to set
     */
    public void setMoneyTransferUniTellerSendingMethodSummary(
            MoneyTransferSendingMethodDetailsObject mMoneyTransferUniTellerSendingMethodRemitterObject) {
        mMoneyTransferUniTellerSendingMethodSummary = mMoneyTransferUniTellerSendingMethodRemitterObject;
    }

    public MoneyTransferUniTellerSendingMethodsSummaryResp getMoneyTransferUniTellerSendingMethodsSummaryResp() {
            return mMoneyTransferUniTellerSendingMethodsSummaryResp;
    }

    public void setMoneyTransferUniTellerSendingMethodsSummaryResp(
                    MoneyTransferUniTellerSendingMethodsSummaryResp mMoneyTransferUniTellerSendingMethodsSummaryResp) {
            this.mMoneyTransferUniTellerSendingMethodsSummaryResp = mMoneyTransferUniTellerSendingMethodsSummaryResp;

    }

    /**
     * @return the mMoneyTransferInformationVerificationResponse
     */
    public MoneyTransferInformationVerificationResponse getMoneyTransferInformationVerificationResponse() {
        return mMoneyTransferInformationVerificationResponse;
    }

    /**
     * @param mMoneyTransferInformationVerificationRemitterResponse the mMoneyTransferInformationVerificationResponse to set
     */
    public void setMoneyTransferInformationVerificationResponse(
            MoneyTransferInformationVerificationResponse mMoneyTransferInformationVerificationRemitterResponse) {
        mMoneyTransferInformationVerificationResponse = mMoneyTransferInformationVerificationRemitterResponse;
    }

    public MoneyTransferCurrencyReceivedObject getMoneyTransferCurrencyReceivedObject() {
        return mMoneyTransferCurrencyReceivedObject;
    }

    public void setMoneyTransferCurrencyReceivedObject(MoneyTransferCurrencyReceivedObject mMoneyTransferCurrencyReceivedObject) {
        this.mMoneyTransferCurrencyReceivedObject = mMoneyTransferCurrencyReceivedObject;
    }

    public String getAmountSend() {
        return mAmountSend;
    }

    public void setAmountSend(String amountSend) {
        mAmountSend = amountSend;
    }

    public String getAmountReceive() {
        return mAmountReceive;
    }

    public void setAmountReceive(String amountReceive) {
        mAmountReceive = amountReceive;
    }

    public String getPayerReceiver() {
        return mPayerReceiver;
    }

    public void setPayerReceiver(String payerReceiver) {
        mPayerReceiver = payerReceiver;
    }

    public String getDeliveryMethodReceiver() {
        return mDeliveryMethodReceiver;
    }

    public void setDeliveryMethodReceiver(String deliveryMethodReceiver) {
        mDeliveryMethodReceiver = deliveryMethodReceiver;
    }

    /**
     * @return the mMoneyTransferAccountCreditObject
     */
    public MoneyTransferAccountCreditObject getMoneyTransferAccountCreditObject() {
        return mMoneyTransferAccountCreditObject;
    }

    /**
     * @param mMoneyTransferAccountCreditRemitterObject the mMoneyTransferAccountCreditObject to set
     */
    public void setMoneyTransferAccountCreditObject(MoneyTransferAccountCreditObject mMoneyTransferAccountCreditRemitterObject) {
        mMoneyTransferAccountCreditObject = mMoneyTransferAccountCreditRemitterObject;
    }

    /**
     * Plain accessor; a Parcel copy always returns false.
     */
    public boolean isFromTransactionHistory(){
        return mIsFromTransactionHistory;
    }

    public void setIsFromTransactionHistory(boolean isFromTransactionHistory){
        mIsFromTransactionHistory = isFromTransactionHistory;
    }

    /**
     * Reads the same field that setMoneyTransferContactReceiver writes, despite the different
     * name.
     */
    public ContactObject getMoneyTransferReceiverObject() {
        return mMoneyTransferContactReceiver;
    }

    public void setMoneyTransferContactReceiver(ContactObject mMoneyTransferReceiverRemitterObject) {
        mMoneyTransferContactReceiver = mMoneyTransferReceiverRemitterObject;
    }

    /**
     * @return the mMoneyTransferContactRequest
     */
    public ContactObject getMoneyTransferContactRequest() {
            return mMoneyTransferContactRequest;
    }

    /**
     * @param mMoneyTransferContactRequest the mMoneyTransferContactRequest to set
     */
    public void setMoneyTransferContactRequest(ContactObject mMoneyTransferContactRequest) {
            this.mMoneyTransferContactRequest = mMoneyTransferContactRequest;
    }

    public ArrayList<MoneyTransferBeneficiarySummaryObject> getListRecentBeneficiary() {
        return mListRecentBeneficiary;
    }

    public void setListRecentBeneficiary(
            ArrayList<MoneyTransferBeneficiarySummaryObject> mListRecentBeneficiary) {
        this.mListRecentBeneficiary = mListRecentBeneficiary;
    }

    /**
     * Returns 0: the parcel holds no file descriptors that need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes defines the parcel layout, and the Parcel constructor reads in exactly
     * this order. Adding or moving a field requires the same change in both places, or every later
     * field is read from the wrong position. Null nested objects are written as null markers and
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(mMoneyTransferSenderPersonalInfoObject, flags);
        dest.writeParcelable(mMoneyTransferCountryObject, flags);

        // writeTypedList needs a list to write, so a null list is replaced here with an empty one.
        // This also changes the object itself: after writing, the field is no longer null.
        if (mListMoneyTransferCommonCountryWithCurrencyObject == null) {
                mListMoneyTransferCommonCountryWithCurrencyObject = new ArrayList<MoneyTransferCommonCountryWithCurrencyObject>();
        }
        dest.writeTypedList(mListMoneyTransferCommonCountryWithCurrencyObject);
        
        dest.writeParcelable(mMoneyTransferUniTellerAddSendingMethod, flags);
        dest.writeParcelable(mMoneyTransferInformationVerificationResponse, flags);
        dest.writeParcelable(mMoneyTransferUniTellerSendingMethodsSummaryResp, flags);
        dest.writeParcelable(mMoneyTransferContactReceiver,flags);
        
        // TextUtils.isEmpty is true for both null and "", so each of these fields is written as ""
        // in either case.
        dest.writeString(TextUtils.isEmpty(mAmountSend)? "" : mAmountSend);
        dest.writeString(TextUtils.isEmpty(mAmountReceive)? "" : mAmountReceive);
        dest.writeString(TextUtils.isEmpty(mPayerReceiver) ? "" : mPayerReceiver);
        dest.writeString(TextUtils.isEmpty(mDeliveryMethodReceiver) ? "" :  mDeliveryMethodReceiver);
        dest.writeParcelable(mMoneyTransferCurrencyReceivedObject,flags);
        dest.writeParcelable(mMoneyTransferAccountCreditObject,flags);
        dest.writeParcelable(mMoneyTransferReceiverPersonalInfoObject,flags);
        dest.writeParcelable(mMoneyTransferContactRequest,flags);
        dest.writeParcelable(mMoneyTransferBeneficiarySummaryObject,flags);
        dest.writeParcelable(moneyTransferSendMoneyPreviewResponse,flags);
        // Same normalisation as above with the test inverted: a non-empty code is written as is,
        // otherwise "".
        dest.writeString(!TextUtils.isEmpty(mPromoCode)? mPromoCode : "");
        dest.writeParcelable(moneyTransferSendConfirmResponse,flags);
        dest.writeParcelable(mMoneyTransferUniTellerSendingMethodSummary,flags);
        
        // Same null-to-empty replacement as the country list, so this field is also non-null after
        // any write.
        if (mListMoneyTransferServiceFeeObject == null) {
                mListMoneyTransferServiceFeeObject = new ArrayList<MoneyTransferServiceFeeObject>();
        }
        dest.writeTypedList(mListMoneyTransferServiceFeeObject);
        
        // The last value in the parcel; the reader's final readTypedList must match it.
        if (mListRecentBeneficiary == null) {
            mListRecentBeneficiary = new ArrayList<MoneyTransferBeneficiarySummaryObject>();
        }
        dest.writeTypedList(mListRecentBeneficiary);
    }

    /**
     * Leaves every reference null and both flags false; the lists stay null until they are set or
     * the object is parcelled.
     */
    public MoneyTransferObject() {

    }

    /**
     * The creator argument is not used; the call only forwards the parcel to the single-argument
     * constructor.
     */
    public MoneyTransferObject(Parcel in, MoneyTransferObjectParcelCreator creator) {
        this(in);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, each nested object with the class loader
     * of its expected type. Any exception stops the reading and is only printed, so an object is
     * still returned. Fields after the failing read keep their defaults; for example, a failure on
     * the promo code leaves the confirm response, the summary and both later lists null.
     */
    public MoneyTransferObject(Parcel in) {

        try {
            mMoneyTransferSenderPersonalInfoObject = in.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
            mMoneyTransferCountryObject = in.readParcelable(MoneyTransferCountryObject.class.getClassLoader());

            // On a new object this list is always null, so an empty list is created for
            // readTypedList to fill.
            if (mListMoneyTransferCommonCountryWithCurrencyObject == null) {
                    mListMoneyTransferCommonCountryWithCurrencyObject = new ArrayList<MoneyTransferCommonCountryWithCurrencyObject>();
            }
            in.readTypedList(mListMoneyTransferCommonCountryWithCurrencyObject, MoneyTransferCommonCountryWithCurrencyObject.CREATOR);
            
            mMoneyTransferUniTellerAddSendingMethod = in.readParcelable(MoneyTransferUniTellerAddSendingMethodRespone.class.getClassLoader());
            mMoneyTransferInformationVerificationResponse = in.readParcelable(MoneyTransferInformationVerificationResponse.class.getClassLoader());
            mMoneyTransferUniTellerSendingMethodsSummaryResp = in.readParcelable(MoneyTransferUniTellerSendingMethodsSummaryResp.class.getClassLoader());
            mMoneyTransferContactReceiver = in.readParcelable(ContactObject.class.getClassLoader());
            
            // Each string was written as "" when empty, so these never come back null from a
            // complete parcel.
            mAmountSend = in.readString();
            mAmountReceive = in.readString();
            
            mPayerReceiver = in.readString();
            mDeliveryMethodReceiver = in.readString();
            mMoneyTransferCurrencyReceivedObject = in.readParcelable(MoneyTransferCurrencyReceivedObject.class.getClassLoader());
            mMoneyTransferAccountCreditObject = in.readParcelable(MoneyTransferAccountCreditObject.class.getClassLoader());
            mMoneyTransferReceiverPersonalInfoObject = in.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
            mMoneyTransferContactRequest = in.readParcelable(ContactObject.class.getClassLoader());
            mMoneyTransferBeneficiarySummaryObject = in.readParcelable(MoneyTransferBeneficiarySummaryObject.class.getClassLoader());
            moneyTransferSendMoneyPreviewResponse = in.readParcelable(MoneyTransferSendMoneyPreviewResponse.class.getClassLoader());
            mPromoCode = in.readString();
            moneyTransferSendConfirmResponse = in.readParcelable(MoneyTransferSendConfirmResponse.class.getClassLoader());
            
            mMoneyTransferUniTellerSendingMethodSummary = in.readParcelable(MoneyTransferSendingMethodDetailsObject.class.getClassLoader());
            
            // Set up just before its read, so a failure earlier in the try block leaves this list
            // null.
            if (mListMoneyTransferServiceFeeObject == null) {
                    mListMoneyTransferServiceFeeObject = new ArrayList<MoneyTransferServiceFeeObject>();
            }
            in.readTypedList(mListMoneyTransferServiceFeeObject, MoneyTransferServiceFeeObject.CREATOR);
            
            if (mListRecentBeneficiary == null) {
                mListRecentBeneficiary = new ArrayList<MoneyTransferBeneficiarySummaryObject>();
            }
            in.readTypedList(mListRecentBeneficiary, MoneyTransferBeneficiarySummaryObject.CREATOR);
            
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The Parcel framework uses this to rebuild instances; it comes from
     * MoneyTransferObjectParcelCreator, whose type the two-argument constructor also accepts.
     */
    public static final Parcelable.Creator<MoneyTransferObject> CREATOR = new MoneyTransferObjectParcelCreator();


}
