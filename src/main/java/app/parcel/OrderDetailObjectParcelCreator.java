/*
 * Recreates OrderDetailObject from a Parcel through the entity's Parcel constructor, and allocates
 * OrderDetailObject arrays of the requested size when several are unparcelled together.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderDetailObject;

public final class OrderDetailObjectParcelCreator implements Parcelable.Creator<OrderDetailObject> {
    @Override
    public OrderDetailObject createFromParcel(Parcel source) {
        return new OrderDetailObject(source);
    }

    @Override
    public OrderDetailObject[] newArray(int size) {
        return new OrderDetailObject[size];
    }
}
