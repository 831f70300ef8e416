/*
 * Parcelable creator delegating to PhotoEntry's Parcel constructor, which reads values in their
 * written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PhotoEntry;

public final class PhotoEntryCreator implements Parcelable.Creator<PhotoEntry> {
    public PhotoEntryCreator() {
    }

    @Override
    public PhotoEntry createFromParcel(Parcel in) {
        return new PhotoEntry(in);
    }

    @Override
    public PhotoEntry[] newArray(int size) {
        // Slots start null.
        return new PhotoEntry[size];
    }
}
