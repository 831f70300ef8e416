/*
 * Recreates MessageChangeTitleContent from a Parcel by handing it to the entity's Parcel
 * constructor, which must read values in write order; newArray allocates a null-filled typed
 * array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageChangeTitleContent;

public final class MessageChangeTitleContentParcelCreator implements Parcelable.Creator<MessageChangeTitleContent> {
    @Override
    public MessageChangeTitleContent createFromParcel(Parcel source) {
        return new MessageChangeTitleContent(source);
    }

    @Override
    public MessageChangeTitleContent[] newArray(int size) {
        return new MessageChangeTitleContent[size];
    }
}
