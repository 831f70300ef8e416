/*
 * Lets Android rebuild a GiphySubCategorieObject from a Parcel through that class's Parcel
 * constructor, and makes empty arrays of it with the requested length.
 */
package app.parcel.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.giphy.GiphySubCategorieObject;

public final class GiphySubCategorieObjectCreator implements Parcelable.Creator<GiphySubCategorieObject> {
    @Override
    public GiphySubCategorieObject createFromParcel(Parcel in) {
        return new GiphySubCategorieObject(in);
    }

    @Override
    public GiphySubCategorieObject[] newArray(int size) {
        return new GiphySubCategorieObject[size];
    }
}
