/*
 * Turns a Parcel back into a ZippiOutObject through its Parcel constructor, and makes empty
 * ZippiOutObject arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ZippiOutObject;

public final class ZippiOutObjectCreator implements Parcelable.Creator<ZippiOutObject> {
    @Override
    public ZippiOutObject createFromParcel(Parcel in) {
        return new ZippiOutObject(in);
    }

    @Override
    public ZippiOutObject[] newArray(int size) {
        return new ZippiOutObject[size];
    }
}
