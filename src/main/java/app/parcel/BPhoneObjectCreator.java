/*
 * Rebuilds BPhoneObject from a Parcel and passes null as the constructor's second argument to
 * select that two-parameter overload.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.BPhoneObject;

public final class BPhoneObjectCreator implements Parcelable.Creator<BPhoneObject> {
    public BPhoneObjectCreator() {
    }

    @Override
    public BPhoneObject createFromParcel(Parcel in) {
        return new BPhoneObject(in, null);
    }

    @Override
    public BPhoneObject[] newArray(int size) {
        // Slots start as null.
        return new BPhoneObject[size];
    }
}
