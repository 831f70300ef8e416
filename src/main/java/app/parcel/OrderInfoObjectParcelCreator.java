/*
 * Rebuilds OrderInfoObject from a Parcel via its two-argument constructor with null as the second
 * argument, and allocates typed OrderInfoObject arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderInfoObject;

public final class OrderInfoObjectParcelCreator implements Parcelable.Creator<OrderInfoObject> {
    @Override
    public OrderInfoObject createFromParcel(Parcel source) {
        return new OrderInfoObject(source, null);
    }

    @Override
    public OrderInfoObject[] newArray(int size) {
        return new OrderInfoObject[size];
    }
}
