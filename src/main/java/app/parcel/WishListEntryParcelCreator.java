/*
 * Rebuilds WishListEntry from a Parcel using the entity's Parcel constructor, and creates
 * WishListEntry arrays of the requested size for bulk unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.WishListEntry;

public final class WishListEntryParcelCreator implements Parcelable.Creator<WishListEntry> {
    @Override
    public WishListEntry createFromParcel(Parcel source) {
        return new WishListEntry(source);
    }

    @Override
    public WishListEntry[] newArray(int size) {
        return new WishListEntry[size];
    }
}
