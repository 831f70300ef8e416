/*
 * Lets Android rebuild a VodiOutRateCountryObject from a Parcel through its Parcel constructor,
 * and makes empty typed arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VodiOutRateCountryObject;

public final class VodiOutRateCountryObjectCreator implements Parcelable.Creator<VodiOutRateCountryObject> {
    @Override
    public VodiOutRateCountryObject createFromParcel(Parcel in) {
        return new VodiOutRateCountryObject(in);
    }

    @Override
    public VodiOutRateCountryObject[] newArray(int size) {
        return new VodiOutRateCountryObject[size];
    }
}
