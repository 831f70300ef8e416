/*
 * Groups a named set of Emojicon entries with an option type and two icon paths, one for the
 * normal state and one for the selected state, and moves the whole set across Android Parcels.
 * writeToParcel and the Parcel constructor share one order: name, normal icon, selected icon,
 * list, type. The provider is not stored in the object or its parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.EmojiconOptionCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.EmojiconOptionType;
import com.valretia.zippie.enums.StickerProvider;

import java.util.ArrayList;
import java.util.List;

public class EmojiconOption implements Parcelable {
    public EmojiconOptionType mType;
    public String mPathIconNormal;
    public String mPathIconSelected;
    public String mName;
    public List< Emojicon > mListEmojicon;

    public List< Emojicon > getListEmojicon() {
        return mListEmojicon;
    }

    public String getName() {
        return mName;
    }

    public String getPathIconNormal() {
        return mPathIconNormal;
    }

    public String getPathIconSelected() {
        return mPathIconSelected;
    }

    /**
     * Returns StickerProvider.VODI for every instance; no field and no parcel content affects this
     * value.
     */
    public StickerProvider getProvider() {
        return StickerProvider.VODI;
    }

    public EmojiconOptionType getType() {
        return mType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this option.
     */
    public void setListEmojicon( List< Emojicon > mListEmojicon ) {
        this.mListEmojicon = mListEmojicon;
    }

    public void setName( String mName ) {
        this.mName = mName;
    }

    public void setPathIconNormal( String mPathIconNormal ) {
        this.mPathIconNormal = mPathIconNormal;
    }

    public void setPathIconSelected( String mPathIconSelected ) {
        this.mPathIconSelected = mPathIconSelected;
    }

    public void setType( EmojiconOptionType mType ) {
        this.mType = mType;
    }

    /**
     * Writes name, normal icon, selected icon, the list and then the type, which the Parcel constructor
     * reads in the same order. Because Emojicon is Serializable rather than Parcelable, writeList
     * stores each element as a serialized value.
     */
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.mName );
        dest.writeString( this.mPathIconNormal );
        dest.writeString( this.mPathIconSelected );
        dest.writeList( this.mListEmojicon );
        dest.writeSerializable( this.mType );
    }

    public EmojiconOption() {
    }

    public EmojiconOption( Parcel in ) {
        this.mName = in.readString();
        this.mPathIconNormal = in.readString();
        this.mPathIconSelected = in.readString();
        // consume the list written by writeToParcel so the parcel stays aligned
        this.mListEmojicon = new ArrayList<>();
        // The Emojicon class loader lets readList resolve the element class while it deserializes
        // each stored entry.
        in.readList( this.mListEmojicon, Emojicon.class.getClassLoader() );
        // The type was written with writeSerializable, so it is read back the same way and cast; a
        // null type that was written out comes back as null.
        this.mType = ( EmojiconOptionType ) in.readSerializable();
    }

    public static final Parcelable.Creator< EmojiconOption > CREATOR = new EmojiconOptionCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
