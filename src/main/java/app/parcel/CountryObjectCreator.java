/*
 * Parcelable.Creator rebuilding a CountryObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CountryObject;

public final class CountryObjectCreator implements Parcelable.Creator<CountryObject> {
    @Override
    public CountryObject createFromParcel(Parcel in) {
        return new CountryObject(in);
    }

    @Override
    public CountryObject[] newArray(int size) {
        return new CountryObject[size];
    }
}
