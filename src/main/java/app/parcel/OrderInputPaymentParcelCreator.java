/*
 * Recreates OrderInputPayment from a Parcel by passing the parcel and null to its constructor, and
 * returns null-filled OrderInputPayment arrays for typed-array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderInputPayment;

public final class OrderInputPaymentParcelCreator implements Parcelable.Creator<OrderInputPayment> {
    @Override
    public OrderInputPayment createFromParcel(Parcel source) {
        return new OrderInputPayment(source, null);
    }

    @Override
    public OrderInputPayment[] newArray(int size) {
        return new OrderInputPayment[size];
    }
}
