/*
 * Restores OrderObject from a Parcel through its constructor that takes the parcel and null, and
 * allocates OrderObject arrays of the requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderObject;

public final class OrderObjectParcelCreator implements Parcelable.Creator<OrderObject> {
    @Override
    public OrderObject createFromParcel(Parcel source) {
        return new OrderObject(source, null);
    }

    @Override
    public OrderObject[] newArray(int size) {
        return new OrderObject[size];
    }
}
