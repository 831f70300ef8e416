/*
 * Restores a MessageMemberObject from a Parcel by handing the Parcel unchanged to the
 * MessageMemberObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageMemberObject;

public final class MessageMemberObjectCreator implements Parcelable.Creator<MessageMemberObject> {
    @Override
    public MessageMemberObject createFromParcel(Parcel in) {
        return new MessageMemberObject(in);
    }

    @Override
    public MessageMemberObject[] newArray(int size) {
        // Each of the size slots starts null, and a negative size throws
        // NegativeArraySizeException.
        return new MessageMemberObject[size];
    }
}
