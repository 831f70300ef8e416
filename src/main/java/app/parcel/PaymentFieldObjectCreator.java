/*
 * Restores PaymentFieldObject from a Parcel by calling its two-argument constructor with null
 * second; newArray returns a PaymentFieldObject array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentFieldObject;

public final class PaymentFieldObjectCreator implements Parcelable.Creator<PaymentFieldObject> {

    @Override
    public PaymentFieldObject createFromParcel(Parcel source) {
        return new PaymentFieldObject(source, null);
    }

    @Override
    public PaymentFieldObject[] newArray(int size) {
        return new PaymentFieldObject[size];

    }
}
