/*
 * Holds the "value" array of search hits inside the webPages object. It parcels the list as a
 * typed MicrosoftSearchItem array and rebuilds it as a mutable ArrayList when read back.
 */
package com.valretia.zippie.entities.search.microsoft;

import app.feature.messaging.search.microsoft.WebPageCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebPage implements Parcelable {

    @SerializedName("value")
    public List<MicrosoftSearchItem> values;

    public WebPage() {

    }

    public WebPage(Parcel in) {
        // A typed copy is needed because readParcelableArray returns Parcelable[]; if the array
        // read is null, values stays null.
        Parcelable[] parcelable = in.readParcelableArray(MicrosoftSearchItem.class.getClassLoader());
        if (parcelable != null) {
            this.values = new ArrayList<>(Arrays.asList(Arrays.copyOf(parcelable, parcelable.length, MicrosoftSearchItem[].class)));
        }
    }

    // Constructor taking the creator, delegates to the Parcel constructor
    public WebPage(Parcel in, WebPageCreator creator) {
        this(in);
    }

    public List<MicrosoftSearchItem> getValues() {
        return values;
    }

    public static final Creator<WebPage> CREATOR = new WebPageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as an empty array, so a reparceled WebPage always has a non-null,
        // possibly empty, values list.
        if (this.values != null) {
            dest.writeParcelableArray(this.values.toArray(new MicrosoftSearchItem[values.size()]), flags);
        } else {
            dest.writeParcelableArray(new MicrosoftSearchItem[0], flags);
        }
    }
}
