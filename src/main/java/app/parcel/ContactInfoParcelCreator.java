/*
 * Unpacks ContactInfo from a Parcel via its Parcel constructor; newArray gives a typed array of
 * the requested length for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactInfo;

public final class ContactInfoParcelCreator implements Parcelable.Creator<ContactInfo> {
    @Override
    public ContactInfo createFromParcel(Parcel source) {
        return new ContactInfo(source);
    }

    @Override
    public ContactInfo[] newArray(int size) {
        return new ContactInfo[size];
    }
}
