/*
 * Rebuilds OrderProductObject from a Parcel using the entity's Parcel constructor, and allocates
 * OrderProductObject arrays whose slots stay null until the framework fills them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderProductObject;

public final class OrderProductObjectParcelCreator implements Parcelable.Creator<OrderProductObject> {
    @Override
    public OrderProductObject createFromParcel(Parcel source) {
        return new OrderProductObject(source);
    }

    @Override
    public OrderProductObject[] newArray(int size) {
        return new OrderProductObject[size];
    }
}
