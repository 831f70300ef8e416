/*
 * Parcelable creator for PhoneDataCenterObject: createFromParcel delegates all reading to that
 * type's Parcel constructor, and newArray allocates an array whose elements start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PhoneDataCenterObject;

public final class PhoneDataCenterObjectCreator implements Parcelable.Creator<PhoneDataCenterObject> {

    @Override
    public PhoneDataCenterObject createFromParcel(Parcel source) {
        return new PhoneDataCenterObject(source);
    }

    @Override
    public PhoneDataCenterObject[] newArray(int size) {
        return new PhoneDataCenterObject[size];

    }
}
