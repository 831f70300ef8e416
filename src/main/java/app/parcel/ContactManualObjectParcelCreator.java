/*
 * Reads ContactManualObject back from a Parcel by delegating to its Parcel constructor, which has
 * to consume values in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactManualObject;

public final class ContactManualObjectParcelCreator implements Parcelable.Creator<ContactManualObject> {
    @Override
    public ContactManualObject createFromParcel(Parcel source) {
        return new ContactManualObject(source);
    }

    @Override
    public ContactManualObject[] newArray(int size) {
        return new ContactManualObject[size];
    }
}
