/*
 * Holds one saved payment method: Gson fills it from JSON, and Android passes it between
 * components as a Parcel. The type and group are stored as code strings, and the getters turn them
 * into PaymentType and PaymentGroupType, giving INVALID when a code is empty. The expiry date,
 * holder name and type name are filled lazily: the first getter call that finds one empty derives
 * it from the extra-info object or the type code, then keeps it in the field. writeToParcel and
 * the Parcel constructor must walk the same fifteen values in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentSettingObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingObject extends BaseObject {
    @SerializedName("LogoUrl")
    public String mLogo;

    @SerializedName("TypeGroup")
    public String mTypeGroup;
    @SerializedName("Type")
    public String mType;
    public String mPaymentTypeName;
    @SerializedName("Value")
    public int mPaymentValue;
    @SerializedName("IsDefault")
    public boolean mIsDefault;
    @SerializedName("AcctId")
    public String mAccountId;
    @SerializedName("DisplayInfo")
    public String mDisplayInfo;
    public String mExpiredDate;
    public String mFullName;
    @SerializedName("Id")
    public String mId;
    public String mCvvCode;
    @SerializedName("ExtInfo")
    public PaymentSettingExtraInfoObject paymentSettingExtraInfoObject;

    /**
     * isAddNew and iBoder are not written to the parcel, so a copy rebuilt from a Parcel has them
     * back at false and 0.
     */
    public boolean isAddNew;
    public int iBoder;
    /**
     * Unlike isAddNew, this flag is parceled, as an int 1 or 0.
     */
    public boolean mIsAddCard;

    @SerializedName("PaymentFields")
    public List<PaymentFieldObject> mFieldObjects;

    // used by the creator
    public PaymentSettingObject(Parcel parcel, PaymentSettingObjectCreator creator) {
        // Delegates to the Parcel constructor; the creator argument only selects this overload.
        this(parcel);
    }

    public int getBoder() {
        return iBoder;
    }

    public void setBoder(int boder) {
        this.iBoder = boder;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public String getCvvCode() {
        return mCvvCode;
    }

    public void setCvvCode(String cvvCode) {
        this.mCvvCode = cvvCode;
    }

    /**
     * Returns the stored date when it is non-empty. Otherwise, when the extra info has both a
     * month and a year, it joins them as month/year and caches the result, e.g. month 07 and year
     * 25 give 07/25. If either part is empty, it returns mExpiredDate as it stands, which may be
     * null or empty.
     */
    public String getExpiredDate() {
        if (!TextUtils.isEmpty(mExpiredDate)) {
            return mExpiredDate;
        }

        if (paymentSettingExtraInfoObject != null && !TextUtils.isEmpty(paymentSettingExtraInfoObject.getPathCardExpireMonth())
                && !TextUtils.isEmpty(paymentSettingExtraInfoObject.getPathCardExpireYear())) {
            mExpiredDate = paymentSettingExtraInfoObject.getPathCardExpireMonth() + "/" + paymentSettingExtraInfoObject.getPathCardExpireYear();
        }

        return mExpiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.mExpiredDate = expiredDate;
    }

    /**
     * Same lazy pattern as getExpiredDate: the extra-info card name is copied in only when the
     * stored name is empty and that card name is non-empty.
     */
    public String getFullName() {
        if (!TextUtils.isEmpty(mFullName)) {
            return mFullName;
        }

        if (paymentSettingExtraInfoObject != null && !TextUtils.isEmpty(paymentSettingExtraInfoObject.getPathCardName())) {
            mFullName = paymentSettingExtraInfoObject.getPathCardName();
        }

        return mFullName;
    }

    public void setFullName(String fullName) {
        this.mFullName = fullName;
    }

    public String getDisplayInfo() {
        return mDisplayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.mDisplayInfo = displayInfo;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    /**
     * An empty or null code gives INVALID without a lookup; any other code is mapped by
     * PaymentType.fromTypeCode.
     */
    public PaymentType getType() {
        if (!TextUtils.isEmpty(mType)) {
            return PaymentType.fromTypeCode(mType);
        } else {
            return PaymentType.INVALID;
        }
    }

    /**
     * A null argument stores the INVALID code instead of null.
     */
    public void setType(PaymentType mType) {
        if (mType != null) {
            this.mType = mType.getTypeCode();
        } else {
            this.mType = PaymentType.INVALID.getTypeCode();
        }
    }

    /**
     * Falls back to the raw type code when no name is set, and stores that fallback in the field,
     * so a later setType does not change the name it returns.
     */
    public String getPaymentTypeName() {
        if (TextUtils.isEmpty(mPaymentTypeName) && !TextUtils.isEmpty(mType)) {
            mPaymentTypeName = mType;
        }
        return mPaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.mPaymentTypeName = paymentTypeName;
    }

    public PaymentGroupType getTypeGroup() {
        if (!TextUtils.isEmpty(mTypeGroup)) {
            return PaymentGroupType.fromTypeCode(mTypeGroup);
        } else {
            return PaymentGroupType.INVALID;
        }
    }

    /**
     * As with setType, a null argument stores the INVALID group code.
     */
    public void setTypeGroup(PaymentGroupType typeGroup) {
        if (typeGroup != null) {
            this.mTypeGroup = typeGroup.getTypeCode();
        } else {
            this.mTypeGroup = PaymentGroupType.INVALID.getTypeCode();
        }
    }

    public int getPaymentValue() {
        return mPaymentValue;
    }

    public void setPaymentValue(int paymentValue) {
        this.mPaymentValue = paymentValue;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public List<PaymentFieldObject> getFieldObjects() {
        return mFieldObjects;
    }

    public void setFieldObjects(List<PaymentFieldObject> fieldObjects) {
        this.mFieldObjects = fieldObjects;
    }

    public void setIsDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    public PaymentSettingExtraInfoObject getPaymentSettingExtraInfoObject() {
        return paymentSettingExtraInfoObject;
    }

    public void setPaymentSettingExtraInfoObject(PaymentSettingExtraInfoObject paymentSettingExtraInfoObject) {
        this.paymentSettingExtraInfoObject = paymentSettingExtraInfoObject;
    }

    public boolean isAddCard() {
        return mIsAddCard;
    }

    public void setAddCard(boolean isAddCard) {
        this.mIsAddCard = isAddCard;
    }

    /**
     * Null strings are written as empty strings, and null type or group codes as the INVALID
     * codes, so a round trip turns null into empty or INVALID. An exception is printed, and the
     * writes after it are skipped.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        try {

            if (mAccountId != null) {
                parcel.writeString(mAccountId);
            } else {
                parcel.writeString("");
            }

            if (mTypeGroup != null) {
                parcel.writeString(mTypeGroup);
            } else {
                parcel.writeString(PaymentGroupType.INVALID.getTypeCode());
            }


            if (mId != null) {
                parcel.writeString(mId);
            } else {
                parcel.writeString("");
            }


            if (mType != null) {
                parcel.writeString(mType);
            } else {
                parcel.writeString(PaymentType.INVALID.getTypeCode());
            }


            if (mDisplayInfo != null) {
                parcel.writeString(mDisplayInfo);
            } else {
                parcel.writeString("");
            }


            // Writes the raw field, not getExpiredDate, so a date that could be derived from the
            // extra info only travels if a getter has already cached it; the full name below works
            // the same way.
            if (mExpiredDate != null) {
                parcel.writeString(mExpiredDate);
            } else {
                parcel.writeString("");
            }


            if (mFullName != null) {
                parcel.writeString(mFullName);
            } else {
                parcel.writeString("");
            }

            // Booleans travel as int 1 or 0; the constructor treats only 1 as true.
            parcel.writeInt(mIsDefault ? 1 : 0);

            parcel.writeInt(mPaymentValue);

            if (mPaymentTypeName != null) {
                parcel.writeString(mPaymentTypeName);
            } else {
                parcel.writeString("");
            }

            if (mCvvCode != null) {
                parcel.writeString(mCvvCode);
            } else {
                parcel.writeString("");
            }

            if (mLogo != null) {
                parcel.writeString(mLogo);
            } else {
                parcel.writeString("");
            }

            // A null list is replaced by an empty one before writing, and this object keeps that
            // empty list afterwards; the extra-info object below gets the same treatment.
            if (mFieldObjects == null) {
                mFieldObjects = new ArrayList<>();
            }
            parcel.writeTypedList(mFieldObjects);
            parcel.writeInt(mIsAddCard ? 1 : 0);
            if (paymentSettingExtraInfoObject == null) {
                paymentSettingExtraInfoObject = new PaymentSettingExtraInfoObject();
            }
            parcel.writeParcelable(paymentSettingExtraInfoObject, flags);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later field. On an exception the trace is printed, and the fields not yet read keep their
     * defaults.
     */
    public PaymentSettingObject(Parcel source) {


        try {
            mAccountId = source.readString();

            mTypeGroup = source.readString();

            mId = source.readString();

            mType = source.readString();

            mDisplayInfo = source.readString();
            mExpiredDate = source.readString();
            mFullName = source.readString();
            mIsDefault = source.readInt() == 1;
            mPaymentValue = source.readInt();
            mPaymentTypeName = source.readString();
            mCvvCode = source.readString();
            mLogo = source.readString();
            // The list is always null in a freshly built object, so an empty list is created for
            // readTypedList to fill.
            if (mFieldObjects == null) {
                mFieldObjects = new ArrayList<>();
            }
            source.readTypedList(mFieldObjects, PaymentFieldObject.CREATOR);
            mIsAddCard = source.readInt() == 1;

            // Passes the extra-info class loader so that the nested parcelable can be rebuilt.
            paymentSettingExtraInfoObject = source.readParcelable(PaymentSettingExtraInfoObject.class.getClassLoader());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PaymentSettingObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field with this name; here it is backed by a separate
     * creator class.
     */
    public final static Parcelable.Creator<PaymentSettingObject> CREATOR = new PaymentSettingObjectCreator();
}
