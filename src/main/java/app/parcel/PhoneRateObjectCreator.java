/*
 * Rebuilds PhoneRateObject from a Parcel through its own constructor, which reads fields in their
 * written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PhoneRateObject;

public final class PhoneRateObjectCreator implements Parcelable.Creator<PhoneRateObject> {
    public PhoneRateObjectCreator() {
    }

    @Override
    public PhoneRateObject createFromParcel(Parcel in) {
        return new PhoneRateObject(in);
    }

    @Override
    public PhoneRateObject[] newArray(int size) {
        // Every returned slot is null.
        return new PhoneRateObject[size];
    }
}
