/*
 * Parcelable.Creator for MessageLocationContent that passes the Parcel straight to the entity's
 * constructor, so the field layout is defined there alone.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageLocationContent;

public final class MessageLocationContentCreator implements Parcelable.Creator<MessageLocationContent> {
    @Override
    public MessageLocationContent createFromParcel(Parcel in) {
        return new MessageLocationContent(in);
    }

    @Override
    public MessageLocationContent[] newArray(int size) {
        // Slots are null until filled, and a size below zero throws NegativeArraySizeException.
        return new MessageLocationContent[size];
    }
}
