/*
 * Parcelable creator that rebuilds each AlbumEntry through its Parcel constructor, so reads follow
 * the entity's write order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AlbumEntry;

public final class AlbumEntryCreator implements Parcelable.Creator<AlbumEntry> {
    public AlbumEntryCreator() {
    }

    @Override
    public AlbumEntry createFromParcel(Parcel in) {
        return new AlbumEntry(in);
    }

    @Override
    public AlbumEntry[] newArray(int size) {
        // All slots start null.
        return new AlbumEntry[size];
    }
}
