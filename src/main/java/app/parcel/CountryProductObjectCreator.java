/*
 * Parcelable.Creator for CountryProductObject: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CountryProductObject;

public final class CountryProductObjectCreator implements Parcelable.Creator<CountryProductObject> {
    @Override
    public CountryProductObject createFromParcel(Parcel in) {
        return new CountryProductObject(in);
    }

    @Override
    public CountryProductObject[] newArray(int size) {
        return new CountryProductObject[size];
    }
}
