/*
 * Parcelable.Creator rebuilding a MessageGroupObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageGroupObject;

public final class MessageGroupObjectCreator implements Parcelable.Creator<MessageGroupObject> {
    @Override
    public MessageGroupObject createFromParcel(Parcel in) {
        return new MessageGroupObject(in);
    }

    @Override
    public MessageGroupObject[] newArray(int size) {
        return new MessageGroupObject[size];
    }
}
