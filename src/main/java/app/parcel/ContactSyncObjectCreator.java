/*
 * Parcelable.Creator rebuilding a ContactSyncObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactSyncObject;

public final class ContactSyncObjectCreator implements Parcelable.Creator<ContactSyncObject> {
    @Override
    public ContactSyncObject createFromParcel(Parcel in) {
        return new ContactSyncObject(in);
    }

    @Override
    public ContactSyncObject[] newArray(int size) {
        return new ContactSyncObject[size];
    }
}
