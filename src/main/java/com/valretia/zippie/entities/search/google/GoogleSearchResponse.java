/*
 * Wraps the list of search hits that Gson fills from the JSON "items" array and hands it out as a
 * SearchResult. For parceling it writes the list as an array of GoogleSearchItem and rebuilds a
 * mutable ArrayList when reading it back.
 */
package com.valretia.zippie.entities.search.google;

import app.feature.messaging.search.SearchResult;
import app.feature.messaging.search.google.GoogleSearchResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSearchResponse implements Parcelable, SearchResult<GoogleSearchItem> {

    @SerializedName("items")
    public List<GoogleSearchItem> items;

    public GoogleSearchResponse() {

    }

    public GoogleSearchResponse(Parcel in) {
        // readParcelableArray yields Parcelable[], so Arrays.copyOf with GoogleSearchItem[].class
        // makes the typed array the list needs; when the array read is null, items stays null.
        Parcelable[] parcelable = in.readParcelableArray(GoogleSearchItem.class.getClassLoader());
        if (parcelable != null) {
            this.items = new ArrayList<>(Arrays.asList(Arrays.copyOf(parcelable, parcelable.length, GoogleSearchItem[].class)));
        }
    }

    // Constructor taking the creator, delegates to the Parcel constructor
    public GoogleSearchResponse(Parcel in, GoogleSearchResponseCreator creator) {
        this(in);
    }

    @Override
    public List<GoogleSearchItem> getSearchItems() {
        return items;
    }

    public static final Creator<GoogleSearchResponse> CREATOR = new GoogleSearchResponseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as an empty array, so after a round trip getSearchItems returns
        // an empty list instead of null.
        if (this.items != null) {
            dest.writeParcelableArray(this.items.toArray(new GoogleSearchItem[items.size()]), flags);
        } else {
            dest.writeParcelableArray(new GoogleSearchItem[0], flags);
        }
    }
}
