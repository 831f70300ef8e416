/*
 * Recreates ContactInfoDetail objects from a Parcel through the entity's Parcel constructor, and
 * supplies typed, null-filled arrays when the framework reads several at once.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ContactInfoDetail;

public final class ContactInfoDetailParcelCreator implements Parcelable.Creator<ContactInfoDetail> {
    @Override
    public ContactInfoDetail createFromParcel(Parcel source) {
        return new ContactInfoDetail(source);
    }

    @Override
    public ContactInfoDetail[] newArray(int size) {
        return new ContactInfoDetail[size];
    }
}
