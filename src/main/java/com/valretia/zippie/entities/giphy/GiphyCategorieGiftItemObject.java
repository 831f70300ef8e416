/*
 * Extends GiphyItemObject with tags, feature tags, a user object and two date strings, and carries
 * all of it across Android Parcels. writeToParcel lets the superclass write first and then appends
 * this class's five fields. The Parcel constructor reads them back in that order after super(in).
 * These fields carry no @SerializedName, so Gson matches them through its naming policy, by
 * default the field names themselves.
 */
package com.valretia.zippie.entities.giphy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GiphyCategorieGiftItemObject extends GiphyItemObject implements Parcelable {

    public List<String> mTags;

    public List<String> mFeaturetag;

    public GiphyCategorieUserObject mGiphyCategorieUserObect;

    /**
     * Dates are kept as raw strings, and nothing here parses or checks their format.
     */
    public String mUpdateDate;

    public String mCreateDate;


    public List<String> getFeaturetag() {
        return mFeaturetag;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public GiphyCategorieUserObject getGiphyCategorieUserObect() {
        return mGiphyCategorieUserObect;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public void setCreateDate(String mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    public void setFeaturetag(List<String> featuretag) {
        this.mFeaturetag = featuretag;
    }

    public void setGiphyCategorieUserObect(GiphyCategorieUserObject GiphyCategorieUserObect) {
        this.mGiphyCategorieUserObect = GiphyCategorieUserObect;
    }

    public void setTags(List<String> tags) {
        this.mTags = tags;
    }

    public void setUpdateDate(String updateDate) {
        this.mUpdateDate = updateDate;
    }

    public GiphyCategorieGiftItemObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data comes first, and super(in) in the constructor must consume exactly that
        // prefix before the lines below read.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.mTags);
        dest.writeStringList(this.mFeaturetag);
        // writeParcelable also stores the object's class name. A null user is written as a null
        // marker, which readParcelable turns back into null.
        dest.writeParcelable(this.mGiphyCategorieUserObect, flags);
        dest.writeString(this.mUpdateDate);
        dest.writeString(this.mCreateDate);
    }

    public GiphyCategorieGiftItemObject(Parcel in) {
        super(in);
        // createStringArrayList returns null when a null list was written, so mTags and
        // mFeaturetag can come back null rather than empty.
        this.mTags = in.createStringArrayList();
        this.mFeaturetag = in.createStringArrayList();
        this.mGiphyCategorieUserObect = in.readParcelable(GiphyCategorieUserObject.class.getClassLoader());
        this.mUpdateDate = in.readString();
        this.mCreateDate = in.readString();
    }

    public static final Parcelable.Creator<GiphyCategorieGiftItemObject> CREATOR = new Parcelable.Creator<GiphyCategorieGiftItemObject>() {
        @Override
        public GiphyCategorieGiftItemObject createFromParcel(Parcel source) {
            return new GiphyCategorieGiftItemObject(source);
        }

        @Override
        public GiphyCategorieGiftItemObject[] newArray(int size) {
            return new GiphyCategorieGiftItemObject[size];
        }
    };
}
