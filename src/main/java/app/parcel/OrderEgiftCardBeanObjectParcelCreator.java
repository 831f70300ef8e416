/*
 * Restores OrderEgiftCardBeanObject from a Parcel by delegating to its Parcel constructor, which
 * reads fields in the order they were written, and creates typed arrays for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderEgiftCardBeanObject;

public final class OrderEgiftCardBeanObjectParcelCreator implements Parcelable.Creator<OrderEgiftCardBeanObject> {
    @Override
    public OrderEgiftCardBeanObject createFromParcel(Parcel source) {
        return new OrderEgiftCardBeanObject(source);
    }

    @Override
    public OrderEgiftCardBeanObject[] newArray(int size) {
        return new OrderEgiftCardBeanObject[size];
    }
}
