/*
 * Parcelable creator for MessageThreadObject: the Parcel is read back by that type's constructor,
 * and newArray allocates an array whose elements all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageThreadObject;

public final class MessageThreadObjectCreator implements Parcelable.Creator<MessageThreadObject> {

    @Override
    public MessageThreadObject createFromParcel(Parcel source) {
        return new MessageThreadObject(source);
    }

    @Override
    public MessageThreadObject[] newArray(int size) {
        return new MessageThreadObject[size];

    }
}
