/*
 * Turns a Parcel back into a GiphyPaginationObject by calling its Parcel constructor, and makes
 * empty GiphyPaginationObject arrays of whatever size Android requests.
 */
package app.parcel.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.giphy.GiphyPaginationObject;

public final class GiphyPaginationObjectCreator implements Parcelable.Creator<GiphyPaginationObject> {
    @Override
    public GiphyPaginationObject createFromParcel(Parcel in) {
        return new GiphyPaginationObject(in);
    }

    @Override
    public GiphyPaginationObject[] newArray(int size) {
        return new GiphyPaginationObject[size];
    }
}
