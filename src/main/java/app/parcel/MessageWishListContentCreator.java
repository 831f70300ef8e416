/*
 * Parcelable creator for MessageWishListContent: createFromParcel delegates all reading to that
 * type's Parcel constructor, and newArray returns an array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageWishListContent;

public final class MessageWishListContentCreator implements Parcelable.Creator<MessageWishListContent> {

    @Override
    public MessageWishListContent createFromParcel(Parcel source) {
        return new MessageWishListContent(source);
    }

    @Override
    public MessageWishListContent[] newArray(int size) {
        return new MessageWishListContent[size];

    }
}
