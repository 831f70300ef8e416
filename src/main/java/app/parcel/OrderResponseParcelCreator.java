/*
 * Recreates OrderResponse from a Parcel through its Parcel constructor, and supplies typed
 * OrderResponse arrays of the given size for bulk unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OrderResponse;

public final class OrderResponseParcelCreator implements Parcelable.Creator<OrderResponse> {
    @Override
    public OrderResponse createFromParcel(Parcel source) {
        return new OrderResponse(source);
    }

    @Override
    public OrderResponse[] newArray(int size) {
        return new OrderResponse[size];
    }
}
