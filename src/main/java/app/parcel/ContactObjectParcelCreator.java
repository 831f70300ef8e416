/*
 * Turns a Parcel into a ContactObject by passing it to the entity's constructor, and builds
 * ContactObject arrays sized for typed-array unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactObject;

public final class ContactObjectParcelCreator implements Parcelable.Creator<ContactObject> {
    @Override
    public ContactObject createFromParcel(Parcel source) {
        return new ContactObject(source);
    }

    @Override
    public ContactObject[] newArray(int size) {
        return new ContactObject[size];
    }
}
