/*
 * Parcelable.Creator that restores CarrierObject from a Parcel through its Parcel constructor and
 * sizes typed arrays for Parcel's array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CarrierObject;

public final class CarrierObjectCreator implements Parcelable.Creator<CarrierObject> {
    @Override
    public CarrierObject[] newArray(int i) {
        return new CarrierObject[i];
    }

    @Override
    public CarrierObject createFromParcel(Parcel parcel) {
        return new CarrierObject(parcel);
    }
}
