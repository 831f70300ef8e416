/*
 * Parcelable.Creator for ContactResponseObject: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactResponseObject;

public final class ContactResponseObjectCreator implements Parcelable.Creator<ContactResponseObject> {
    @Override
    public ContactResponseObject createFromParcel(Parcel in) {
        return new ContactResponseObject(in);
    }

    @Override
    public ContactResponseObject[] newArray(int size) {
        return new ContactResponseObject[size];
    }
}
