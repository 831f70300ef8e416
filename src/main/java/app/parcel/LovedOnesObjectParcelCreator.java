/*
 * Builds LovedOnesObject from a Parcel through its Parcel constructor; newArray only allocates and
 * leaves each of the size slots null for the caller to fill.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.LovedOnesObject;

public final class LovedOnesObjectParcelCreator implements Parcelable.Creator<LovedOnesObject> {
    @Override
    public LovedOnesObject createFromParcel(Parcel source) {
        return new LovedOnesObject(source);
    }

    @Override
    public LovedOnesObject[] newArray(int size) {
        return new LovedOnesObject[size];
    }
}
