/*
 * Parcelable creator handing the Parcel to PhoneObject's constructor, which reads values in the
 * order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PhoneObject;

public final class PhoneObjectCreator implements Parcelable.Creator<PhoneObject> {
    public PhoneObjectCreator() {
    }

    @Override
    public PhoneObject createFromParcel(Parcel in) {
        return new PhoneObject(in);
    }

    @Override
    public PhoneObject[] newArray(int size) {
        // Slots start null.
        return new PhoneObject[size];
    }
}
