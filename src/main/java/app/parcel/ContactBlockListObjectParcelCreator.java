/*
 * Rebuilds ContactBlockListObject instances from a Parcel by handing the parcel to the entity's
 * Parcel constructor, and allocates typed arrays of it for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactBlockListObject;

public final class ContactBlockListObjectParcelCreator implements Parcelable.Creator<ContactBlockListObject> {
    @Override
    public ContactBlockListObject createFromParcel(Parcel source) {
        return new ContactBlockListObject(source);
    }

    @Override
    public ContactBlockListObject[] newArray(int size) {
        return new ContactBlockListObject[size];
    }
}
