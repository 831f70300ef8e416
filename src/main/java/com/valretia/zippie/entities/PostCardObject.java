/*
 * Holds a product entry's key, value, name, description and image address, plus a list of
 * PostCardBean items, filled by Gson and passed through a Parcel. writeToParcel and the Parcel
 * constructor cover the six strings and then the list, in the same order. Both catch any exception
 * and only print it. A failure partway therefore leaves the rest unwritten or, on reading, leaves
 * the later fields at their defaults while the object is still returned.
 */
package com.valretia.zippie.entities;

import app.parcel.PostCardObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostCardObject implements Parcelable {
	public static final Parcelable.Creator<PostCardObject> CREATOR = new PostCardObjectCreator();

	@SerializedName("ProductType")
    public String mProductType;
	
    @SerializedName("Key")
    public String mKey;
    
    @SerializedName("Value")
    public String mValue;
    
    @SerializedName("Name")
    public String mName;
    
    @SerializedName("Description")
    public String mDescription;
    
    @SerializedName("ImageUrl")
    public String mImageUrl;
    
	/**
	 * Starts as an empty list so the Parcel constructor has a list for readList to add into.
	 */
	@SerializedName("PostCards")
    public List<PostCardBean> mPostCards = new ArrayList<PostCardBean>();

    public String getDescription() {
        return mDescription;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

	public List<PostCardBean> getPostCards() {
		return mPostCards;
	}

    public String getProductType() {
        return mProductType;
    }

    /**
     * Backed by mImageUrl, as is setUrl.
     */
    public String getUrl() {
        return mImageUrl;
    }

    public String getValue() {
        return mValue;
    }

    public void setDescription(String paramString) {
        this.mDescription = paramString;
    }

    public void setKey(String paramString) {
        this.mKey = paramString;
    }

    public void setName(String paramName) {
        this.mName = paramName;
    }

    public void setPostCards(List<PostCardBean> lstPostCards) {
        this.mPostCards = lstPostCards;
    }

    public void setProductType(String paramProductType) {
        this.mProductType = paramProductType;
    }

    public void setUrl(String paramUrl) {
        this.mImageUrl = paramUrl;
    }

    public void setValue(String paramValue) {
        this.mValue = paramValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(mProductType);
            dest.writeString(mKey);
            dest.writeString(mValue);
            dest.writeString(mName);
            dest.writeString(mDescription);
            dest.writeString(mImageUrl);
            // Each item goes through Parcel's value writing, which needs a type Parcel supports.
            dest.writeList(mPostCards);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PostCardObject() {
    }

    public PostCardObject(Parcel in) {
        try {
            mProductType = in.readString();
            mKey = in.readString();
            mValue = in.readString();
            mName = in.readString();
            mDescription = in.readString();
            mImageUrl = in.readString();
            // readList adds items into the existing list, using the PostCardBean class loader so
            // Parcel can find that class. A list set to null is written with a length of -1 and
            // comes back here as an empty list.
            in.readList(mPostCards, PostCardBean.class.getClassLoader());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
