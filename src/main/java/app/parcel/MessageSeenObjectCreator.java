/*
 * Parcelable creator that restores MessageSeenObject by passing the Parcel to its constructor;
 * newArray returns a MessageSeenObject array whose slots start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageSeenObject;

public final class MessageSeenObjectCreator implements Parcelable.Creator<MessageSeenObject> {

    @Override
    public MessageSeenObject createFromParcel(Parcel source) {
        return new MessageSeenObject(source);
    }

    @Override
    public MessageSeenObject[] newArray(int size) {
        return new MessageSeenObject[size];

    }
}
