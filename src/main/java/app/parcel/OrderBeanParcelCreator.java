/*
 * Rebuilds OrderBean from a Parcel using its Parcel constructor, and supplies null-filled
 * OrderBean arrays for typed-array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderBean;

public final class OrderBeanParcelCreator implements Parcelable.Creator<OrderBean> {
    @Override
    public OrderBean createFromParcel(Parcel source) {
        return new OrderBean(source);
    }

    @Override
    public OrderBean[] newArray(int size) {
        return new OrderBean[size];
    }
}
