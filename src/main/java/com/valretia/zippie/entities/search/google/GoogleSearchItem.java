/*
 * Holds one web search hit that Gson fills from the JSON keys title, snippet and link, and exposes
 * it through the SearchItem getters. It also moves between Android components as a Parcelable,
 * written and read in title, link, snippet order.
 */
package com.valretia.zippie.entities.search.google;

import app.feature.messaging.search.SearchItem;
import app.feature.messaging.search.google.GoogleSearchItemCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GoogleSearchItem implements Parcelable, SearchItem {

    @SerializedName("title")
    public String title;

    @SerializedName("snippet")
    public String snippet;

    @SerializedName("link")
    public String link;

    public GoogleSearchItem() {

    }

    /**
     * Must read in the same order writeToParcel writes, since parcel strings carry no keys;
     * swapping two reads would put links into titles.
     */
    public GoogleSearchItem(Parcel in) {
        this.title = in.readString();
        this.link = in.readString();
        this.snippet = in.readString();
    }

    // Constructor taking the creator, delegates to the Parcel constructor
    public GoogleSearchItem(Parcel in, GoogleSearchItemCreator creator) {
        this(in);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return snippet;
    }


    @Override
    public String getUrl() {
        return link;
    }

    public static final Creator<GoogleSearchItem> CREATOR = new GoogleSearchItemCreator() ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null or empty fields are written as "", so a null title comes back as an empty string
        // after a parcel round trip.
        dest.writeString(TextUtils.isEmpty(this.title) ? "" : this.title);
        dest.writeString(TextUtils.isEmpty(this.link) ? "" : this.link);
        dest.writeString(TextUtils.isEmpty(this.snippet) ? "" : this.snippet);
    }
}
