/*
 * Parcelable creator that rebuilds a GoogleSearchItem by passing the parcel and a null second
 * argument to its constructor, and allocates null-filled arrays of the requested length.
 */
package app.feature.messaging.search.google;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.search.google.GoogleSearchItem;

public final class GoogleSearchItemCreator implements Parcelable.Creator<GoogleSearchItem> {


    @Override
    public GoogleSearchItem createFromParcel(Parcel parcel) {
        return new GoogleSearchItem(parcel, null);
    }


    @Override
    public GoogleSearchItem[] newArray(int i) {
        return new GoogleSearchItem[i];
    }

}
