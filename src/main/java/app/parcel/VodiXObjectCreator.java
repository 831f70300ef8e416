/*
 * Rebuilds VodiXObject values from a Parcel by calling their Parcel constructor, and makes empty
 * VodiXObject arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VodiXObject;

public final class VodiXObjectCreator implements Parcelable.Creator<VodiXObject> {
    @Override
    public VodiXObject createFromParcel(Parcel in) {
        return new VodiXObject(in);
    }

    @Override
    public VodiXObject[] newArray(int size) {
        return new VodiXObject[size];
    }
}
