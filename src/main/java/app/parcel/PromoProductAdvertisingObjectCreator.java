/*
 * Parcelable.Creator for PromoProductAdvertisingObject that rebuilds each instance through the
 * entity's own Parcel constructor, adding no checks of its own.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PromoProductAdvertisingObject;

public final class PromoProductAdvertisingObjectCreator implements Parcelable.Creator<PromoProductAdvertisingObject> {
    @Override
    public PromoProductAdvertisingObject createFromParcel(Parcel in) {
        return new PromoProductAdvertisingObject(in);
    }

    @Override
    public PromoProductAdvertisingObject[] newArray(int size) {
        // Returns size null slots for the caller to fill, and a negative size throws
        // NegativeArraySizeException.
        return new PromoProductAdvertisingObject[size];
    }
}
