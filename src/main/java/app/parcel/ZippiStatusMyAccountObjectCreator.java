/*
 * Rebuilds a ZippiStatusMyAccountObject from a Parcel by calling its Parcel constructor, and makes
 * empty ZippiStatusMyAccountObject arrays of whatever length Android asks for.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ZippiStatusMyAccountObject;

public final class ZippiStatusMyAccountObjectCreator implements Parcelable.Creator<ZippiStatusMyAccountObject> {
    @Override
    public ZippiStatusMyAccountObject createFromParcel(Parcel in) {
        return new ZippiStatusMyAccountObject(in);
    }

    @Override
    public ZippiStatusMyAccountObject[] newArray(int size) {
        return new ZippiStatusMyAccountObject[size];
    }
}
