/*
 * Top-level search result whose hit list sits one level down, in a "webPages" object.
 * getSearchItems unwraps it through WebPage.getValues, and parceling hands the whole list to
 * WebPage.
 */
package com.valretia.zippie.entities.search.microsoft;

import app.feature.messaging.search.SearchResult;
import app.feature.messaging.search.microsoft.MicrosoftSearchResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicrosoftSearchResponse implements SearchResult<MicrosoftSearchItem>, Parcelable {

    @SerializedName("webPages")
    public WebPage webPages;

    public MicrosoftSearchResponse() {

    }

    public MicrosoftSearchResponse(Parcel in) {
        this.webPages = in.readParcelable(WebPage.class.getClassLoader());
    }

    // Constructor taking the creator, delegates to the Parcel constructor
    public MicrosoftSearchResponse(Parcel in, MicrosoftSearchResponseCreator creator) {
        this(in);
    }

    @Override
    public List<MicrosoftSearchItem> getSearchItems() {
        // Returns null both when webPages is missing and when it holds no list, so callers must
        // check for null.
        if (webPages != null) {
            return webPages.getValues();
        }
        return null;
    }

    public static final Creator<MicrosoftSearchResponse> CREATOR = new MicrosoftSearchResponseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing webPages is written as an empty WebPage, so a parceled copy yields an empty
        // list rather than null.
        if (this.webPages != null) {
            dest.writeParcelable(this.webPages, flags);
        } else {
            dest.writeParcelable(new WebPage(), flags);
        }
    }
}
