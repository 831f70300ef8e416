/*
 * Parcelable creator that rebuilds a WebPage by passing the parcel and a null second argument to
 * its constructor, and allocates null-filled arrays of the requested length.
 */
package app.feature.messaging.search.microsoft;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.search.microsoft.WebPage;

public final class WebPageCreator implements Parcelable.Creator<WebPage> {


    @Override
    public WebPage createFromParcel(Parcel parcel) {
        return new WebPage(parcel, null);
    }


    @Override
    public WebPage[] newArray(int i) {
        return new WebPage[i];
    }

}
