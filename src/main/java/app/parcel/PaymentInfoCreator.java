/*
 * Parcelable.Creator for PaymentInfo that passes each Parcel straight to the entity's Parcel
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaymentInfo;

public final class PaymentInfoCreator implements Parcelable.Creator<PaymentInfo> {
    @Override
    public PaymentInfo createFromParcel(Parcel in) {
        return new PaymentInfo(in);
    }

    @Override
    public PaymentInfo[] newArray(int size) {
        // Slots start null, and a size below zero throws NegativeArraySizeException.
        return new PaymentInfo[size];
    }
}
