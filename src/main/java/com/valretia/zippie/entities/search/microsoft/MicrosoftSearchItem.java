/*
 * Holds one web search hit parsed by Gson from the keys name, url and snippet, and returns name as
 * the title so it fits the same SearchItem shape as the other result type. Both parcel methods use
 * the order name, url, snippet.
 */
package com.valretia.zippie.entities.search.microsoft;

import app.feature.messaging.search.SearchItem;
import app.feature.messaging.search.microsoft.MicrosoftSearchItemCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MicrosoftSearchItem implements SearchItem, Parcelable {

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("snippet")
    public String snippet;

    public MicrosoftSearchItem() {

    }

    /**
     * Field order here must mirror writeToParcel exactly, because parceled strings are read by
     * position, not by key.
     */
    public MicrosoftSearchItem(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.snippet = in.readString();
    }

    // Constructor taking the creator, delegates to the Parcel constructor
    public MicrosoftSearchItem(Parcel in, MicrosoftSearchItemCreator creator) {
        this(in);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getDescription() {
        return snippet;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public static final Creator<MicrosoftSearchItem> CREATOR = new MicrosoftSearchItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null or empty fields become "", so a parceled copy never carries null strings.
        dest.writeString(TextUtils.isEmpty(this.name) ? "" : this.name);
        dest.writeString(TextUtils.isEmpty(this.url) ? "" : this.url);
        dest.writeString(TextUtils.isEmpty(this.snippet) ? "" : this.snippet);
    }
}
