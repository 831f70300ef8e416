/*
 * Restores an OwnStickerObject from a Parcel, with all field reading done in the
 * OwnStickerObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.OwnStickerObject;

public final class OwnStickerObjectCreator implements Parcelable.Creator<OwnStickerObject> {
    @Override
    public OwnStickerObject createFromParcel(Parcel in) {
        return new OwnStickerObject(in);
    }

    @Override
    public OwnStickerObject[] newArray(int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException.
        return new OwnStickerObject[size];
    }
}
