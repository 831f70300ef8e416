/*
 * Rebuilds a ZippiOutTokenObject from a Parcel through its Parcel constructor, and makes empty
 * ZippiOutTokenObject arrays of whatever size is requested.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ZippiOutTokenObject;

public final class ZippiOutTokenObjectCreator implements Parcelable.Creator<ZippiOutTokenObject> {
    @Override
    public ZippiOutTokenObject createFromParcel(Parcel in) {
        return new ZippiOutTokenObject(in);
    }

    @Override
    public ZippiOutTokenObject[] newArray(int size) {
        return new ZippiOutTokenObject[size];
    }
}
