/*
 * Pairs a double point amount with a CreditCardObject and carries both across Android parcels, the
 * double first and the card second in both directions. A null card is written as a new empty
 * CreditCardObject, so the reader gets a card object instead of null. Reading catches
 * NullPointerException and keeps whatever fields were read before it.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfo implements Parcelable {

    public double mPoint;
    public CreditCardObject mCard;

    public static final Parcelable.Creator<PaymentInfo> CREATOR = new PaymentInfoCreator();

    public PaymentInfo() {

    }

    public PaymentInfo(Parcel parcel) {
        try {
            mPoint = parcel.readDouble();
            // The CreditCardObject class loader lets the parcel resolve the card's class while
            // unmarshalling it.
            mCard = parcel.readParcelable(CreditCardObject.class.getClassLoader());
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(mPoint);
        if (mCard != null) {
            parcel.writeParcelable(mCard, 0);
        } else {
            parcel.writeParcelable(new CreditCardObject(), 0);
        }
    }

    public double getPoint() {
        return mPoint;
    }

    public void setPoint(double point) {
        mPoint = point;
    }

    public CreditCardObject getCard() {
        return mCard;
    }

    public void setCard(CreditCardObject card) {
        mCard = card;
    }
}
