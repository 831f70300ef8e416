/*
 * Lets Android rebuild a GiphyItemObject from a Parcel through its Parcel constructor, and makes
 * empty GiphyItemObject arrays of the requested size.
 */
package app.parcel.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.giphy.GiphyItemObject;

public final class GiphyItemObjectCreator implements Parcelable.Creator<GiphyItemObject> {
    @Override
    public GiphyItemObject createFromParcel(Parcel in) {
        return new GiphyItemObject(in);
    }

    @Override
    public GiphyItemObject[] newArray(int size) {
        return new GiphyItemObject[size];
    }
}
