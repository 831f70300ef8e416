/*
 * Lets Android rebuild a ZippiOutRatePopularDestinationsObject from a Parcel by calling that
 * class's Parcel constructor, and makes empty arrays of it with the length Android requests.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;

public final class ZippiOutRatePopularDestinationsObjectCreator implements Parcelable.Creator<ZippiOutRatePopularDestinationsObject> {
    @Override
    public ZippiOutRatePopularDestinationsObject createFromParcel(Parcel in) {
        return new ZippiOutRatePopularDestinationsObject(in);
    }

    @Override
    public ZippiOutRatePopularDestinationsObject[] newArray(int size) {
        return new ZippiOutRatePopularDestinationsObject[size];
    }
}
