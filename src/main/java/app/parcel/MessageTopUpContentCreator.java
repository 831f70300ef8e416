/*
 * Restores MessageTopUpContent from a Parcel through its Parcel constructor; newArray allocates a
 * MessageTopUpContent array of the requested size filled with nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageTopUpContent;

public final class MessageTopUpContentCreator implements Parcelable.Creator<MessageTopUpContent> {

    @Override
    public MessageTopUpContent createFromParcel(Parcel source) {
        return new MessageTopUpContent(source);
    }

    @Override
    public MessageTopUpContent[] newArray(int size) {
        return new MessageTopUpContent[size];

    }
}
