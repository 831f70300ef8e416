/*
 * Holds the payment inputs for one order (card, product, payment settings, a list of amount beans
 * and four BigDecimal amounts) and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same fixed order: card,
 * product, payment setting, bean list, then point used, remaining, point amount and fee. On
 * writing, null objects are replaced by new default instances and null amounts by "0". Exceptions
 * on either side are caught and printed, so a failure only leaves the parcel or the object partly
 * filled.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderInputPaymentParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderInputPayment implements Parcelable {
    public static final Parcelable.Creator<OrderInputPayment> CREATOR = new OrderInputPaymentParcelCreator();
    public ArrayList<ProductDetailPaymentAmountBean> mAmountPaymentBeans;
    public CreditCardObject mCardObject;
    public BigDecimal mFeeAmount;
    public PaymentSettingObject mPaymentSettingObject;
    public BigDecimal mPointAmount;
    public BigDecimal mPointUsed;
    public ProductObject mProductObject;
    public BigDecimal mRemainAmount;

    /**
     * Delegates to the Parcel constructor; only the parcel is read.
     */
    public OrderInputPayment(Parcel parcel, OrderInputPaymentParcelCreator creator) {
        this(parcel);
    }

    public ArrayList<ProductDetailPaymentAmountBean> getAmountPaymentBean() {
        return this.mAmountPaymentBeans;
    }

    public CreditCardObject getCardObjects() {
        return this.mCardObject;
    }

    public BigDecimal getFeeAmount() {
        return this.mFeeAmount;
    }

    public PaymentSettingObject getPaymentSettingObjects() {
        return this.mPaymentSettingObject;
    }

    public BigDecimal getPointAmount() {
        return this.mPointAmount;
    }

    public BigDecimal getPointUsed() {
        return this.mPointUsed;
    }

    public ProductObject getProductObject() {
        return this.mProductObject;
    }

    public BigDecimal getRemainAmount() {
        return this.mRemainAmount;
    }

    public void setAmountPaymentBean(ArrayList<ProductDetailPaymentAmountBean> arrayList) {
        this.mAmountPaymentBeans = arrayList;
    }

    public void setCardObjects(CreditCardObject creditCardObject) {
        this.mCardObject = creditCardObject;
    }

    public void setFeeAmount(BigDecimal bigDecimal) {
        this.mFeeAmount = bigDecimal;
    }

    public void setPaymentSettingObjects(PaymentSettingObject paymentSettingObject) {
        this.mPaymentSettingObject = paymentSettingObject;
    }

    public void setPointAmount(BigDecimal bigDecimal) {
        this.mPointAmount = bigDecimal;
    }

    public void setPointUsed(BigDecimal bigDecimal) {
        this.mPointUsed = bigDecimal;
    }

    public void setProductObject(ProductObject productObject) {
        this.mProductObject = productObject;
    }

    public void setRemainAmount(BigDecimal bigDecimal) {
        this.mRemainAmount = bigDecimal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in the Parcel constructor, or values land
        // in the wrong fields when read back.
        try {
            if (this.mCardObject != null) {
                parcel.writeParcelable(this.mCardObject, 0);
            } else {
                // A null card is written as a fresh default instance, so the reader still finds a
                // parcelable in this slot.
                parcel.writeParcelable(new CreditCardObject(), 0);
            }
            if (this.mProductObject != null) {
                parcel.writeParcelable(this.mProductObject, 0);
            } else {
                parcel.writeParcelable(new ProductObject(), 0);
            }
            if (this.mPaymentSettingObject != null) {
                parcel.writeParcelable(this.mPaymentSettingObject, 0);
            } else {
                parcel.writeParcelable(new PaymentSettingObject(), 0);
            }
            // A null list is replaced and kept in the field, so writing also changes this object.
            if (this.mAmountPaymentBeans == null) {
                this.mAmountPaymentBeans = new ArrayList();
            }
            parcel.writeTypedList(this.mAmountPaymentBeans);
            if (this.mPointUsed != null) {
                // Amounts travel as strings, which keeps their scale; for example 12.50 is written
                // as "12.50" and read back as 12.50 with scale 2.
                parcel.writeString(this.mPointUsed.toString());
            } else {
                parcel.writeString("0");
            }
            if (this.mRemainAmount != null) {
                parcel.writeString(this.mRemainAmount.toString());
            } else {
                parcel.writeString("0");
            }
            if (this.mPointAmount != null) {
                parcel.writeString(this.mPointAmount.toString());
            } else {
                parcel.writeString("0");
            }
            if (this.mFeeAmount != null) {
                parcel.writeString(this.mFeeAmount.toString());
            } else {
                parcel.writeString("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field null; writeToParcel substitutes defaults for them.
     */
    public OrderInputPayment() {

    }

    public OrderInputPayment(Parcel parcel) {
        try {
            this.mCardObject = (CreditCardObject) parcel.readParcelable(CreditCardObject.class.getClassLoader());
            this.mProductObject = (ProductObject) parcel.readParcelable(ProductObject.class.getClassLoader());
            this.mPaymentSettingObject = (PaymentSettingObject) parcel
                    .readParcelable(PaymentSettingObject.class.getClassLoader());
            // In a new object the field is still null here, so a fresh list is always created for
            // readTypedList to fill.
            if (this.mAmountPaymentBeans == null) {
                this.mAmountPaymentBeans = new ArrayList();
            }
            parcel.readTypedList(this.mAmountPaymentBeans, ProductDetailPaymentAmountBean.CREATOR);
            // Each string is parsed with new BigDecimal; a non-numeric string throws, and this
            // amount and the ones after it stay null.
            this.mPointUsed = new BigDecimal(parcel.readString());
            this.mRemainAmount = new BigDecimal(parcel.readString());
            this.mPointAmount = new BigDecimal(parcel.readString());
            this.mFeeAmount = new BigDecimal(parcel.readString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
