/*
 * Parcelable creator that restores a StoreAddressObject through its Parcel constructor and
 * allocates StoreAddressObject arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.StoreAddressObject;

public final class StoreAddressObjectCreator implements Parcelable.Creator<StoreAddressObject> {
    @Override
    public StoreAddressObject createFromParcel(Parcel in) {
        return new StoreAddressObject(in);
    }

    @Override
    public StoreAddressObject[] newArray(int size) {
        return new StoreAddressObject[size];
    }
}
