/*
 * Restores a PaymentAppObject from a Parcel, delegating every field read to the
 * PaymentAppObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentAppObject;

public final class PaymentAppObjectCreator implements Parcelable.Creator<PaymentAppObject> {
    @Override
    public PaymentAppObject createFromParcel(Parcel in) {
        return new PaymentAppObject(in);
    }

    @Override
    public PaymentAppObject[] newArray(int size) {
        // Returns size null slots, and a negative size throws NegativeArraySizeException.
        return new PaymentAppObject[size];
    }
}
