/*
 * Parcelable.Creator rebuilding a CountryEGiftObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CountryEGiftObject;

public final class CountryEGiftObjectCreator implements Parcelable.Creator<CountryEGiftObject> {
    @Override
    public CountryEGiftObject createFromParcel(Parcel in) {
        return new CountryEGiftObject(in);
    }

    @Override
    public CountryEGiftObject[] newArray(int size) {
        return new CountryEGiftObject[size];
    }
}
