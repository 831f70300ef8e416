/*
 * Parcelable creator that rebuilds a GoogleSearchResponse by passing the parcel and a null second
 * argument to its constructor, and allocates null-filled arrays of the requested length.
 */
package app.feature.messaging.search.google;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.search.google.GoogleSearchResponse;

public final class GoogleSearchResponseCreator implements Parcelable.Creator<GoogleSearchResponse> {


    @Override
    public GoogleSearchResponse createFromParcel(Parcel parcel) {
        return new GoogleSearchResponse(parcel, null);
    }


    @Override
    public GoogleSearchResponse[] newArray(int i) {
        return new GoogleSearchResponse[i];
    }

}
