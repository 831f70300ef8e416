/*
 * Parcelable creator that rebuilds a MicrosoftSearchItem by passing the parcel and a null second
 * argument to its constructor, and allocates null-filled arrays of the requested length.
 */
package app.feature.messaging.search.microsoft;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.search.microsoft.MicrosoftSearchItem;

public final class MicrosoftSearchItemCreator implements Parcelable.Creator<MicrosoftSearchItem> {


    @Override
    public MicrosoftSearchItem createFromParcel(Parcel parcel) {
        return new MicrosoftSearchItem(parcel, null);
    }


    @Override
    public MicrosoftSearchItem[] newArray(int i) {
        return new MicrosoftSearchItem[i];
    }

}
