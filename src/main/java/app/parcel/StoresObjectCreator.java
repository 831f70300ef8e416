/*
 * Parcelable creator for StoresObject that calls the two-argument constructor with the parcel and
 * null, and allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.StoresObject;

public final class StoresObjectCreator implements Parcelable.Creator<StoresObject> {
    @Override
    public StoresObject createFromParcel(Parcel in) {
        return new StoresObject(in, null);
    }

    @Override
    public StoresObject[] newArray(int size) {
        return new StoresObject[size];
    }
}
