/*
 * Parcelable.Creator for MessageObject that delegates each read from the Parcel to the entity's
 * Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageObject;

public final class MessageObjectCreator implements Parcelable.Creator<MessageObject> {
    @Override
    public MessageObject createFromParcel(Parcel in) {
        return new MessageObject(in);
    }

    @Override
    public MessageObject[] newArray(int size) {
        // The array holds size null slots for the caller to fill.
        return new MessageObject[size];
    }
}
