/*
 * Rebuilds MakeOrderResponse from parcelled data by calling its Parcel constructor, and allocates
 * MakeOrderResponse arrays when a typed array of them is read back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MakeOrderResponse;

public final class MakeOrderResponseParcelCreator implements Parcelable.Creator<MakeOrderResponse> {
    @Override
    public MakeOrderResponse createFromParcel(Parcel source) {
        return new MakeOrderResponse(source);
    }

    @Override
    public MakeOrderResponse[] newArray(int size) {
        return new MakeOrderResponse[size];
    }
}
