/*
 * Parcelable creator that rebuilds a MicrosoftSearchResponse by passing the parcel and a null
 * second argument to its constructor, and allocates null-filled MicrosoftSearchResponse arrays of
 * the requested length.
 */
package app.feature.messaging.search.microsoft;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.search.microsoft.MicrosoftSearchResponse;

public final class MicrosoftSearchResponseCreator implements Parcelable.Creator<MicrosoftSearchResponse> {


    @Override
    public MicrosoftSearchResponse createFromParcel(Parcel parcel) {
        return new MicrosoftSearchResponse(parcel, null);
    }


    @Override
    public MicrosoftSearchResponse[] newArray(int i) {
        return new MicrosoftSearchResponse[i];
    }

}
