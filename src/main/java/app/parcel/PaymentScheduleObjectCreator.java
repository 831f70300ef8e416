/*
 * Parcelable creator for PaymentScheduleObject: the Parcel is handed to that type's constructor
 * for reading, and newArray returns an array of nulls sized as asked.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentScheduleObject;

public final class PaymentScheduleObjectCreator implements Parcelable.Creator<PaymentScheduleObject> {

    @Override
    public PaymentScheduleObject createFromParcel(Parcel source) {
        return new PaymentScheduleObject(source);
    }

    @Override
    public PaymentScheduleObject[] newArray(int size) {
        return new PaymentScheduleObject[size];

    }
}
