/*
 * Lets Android turn a Parcel back into a ZippiOutTokenResponseObject through its Parcel
 * constructor, and makes empty arrays of that type of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ZippiOutTokenResponseObject;

public final class ZippiOutTokenResponseObjectCreator implements Parcelable.Creator<ZippiOutTokenResponseObject> {
    @Override
    public ZippiOutTokenResponseObject createFromParcel(Parcel in) {
        return new ZippiOutTokenResponseObject(in);
    }

    @Override
    public ZippiOutTokenResponseObject[] newArray(int size) {
        return new ZippiOutTokenResponseObject[size];
    }
}
