/*
 * Restores LocationObject values from a Parcel using the entity's Parcel constructor, and creates
 * typed LocationObject arrays whose slots start out null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.LocationObject;

public final class LocationObjectParcelCreator implements Parcelable.Creator<LocationObject> {
    @Override
    public LocationObject createFromParcel(Parcel source) {
        return new LocationObject(source);
    }

    @Override
    public LocationObject[] newArray(int size) {
        return new LocationObject[size];
    }
}
