/*
 * Restores PaymentTypeObject from a Parcel by calling its two-argument constructor with null as
 * the second argument; newArray returns an array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentTypeObject;

public final class PaymentTypeObjectCreator implements Parcelable.Creator<PaymentTypeObject> {

    @Override
    public PaymentTypeObject createFromParcel(Parcel source) {
        return new PaymentTypeObject(source, null);
    }

    @Override
    public PaymentTypeObject[] newArray(int size) {
        return new PaymentTypeObject[size];

    }
}
