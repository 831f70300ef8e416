/*
 * Turns a Parcel back into a MessageRequestVodiOutContent. The creator reads nothing itself; the
 * entity's Parcel constructor consumes the data.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageRequestVodiOutContent;

public final class MessageRequestVodiOutContentCreator implements Parcelable.Creator<MessageRequestVodiOutContent> {
    @Override
    public MessageRequestVodiOutContent createFromParcel(Parcel in) {
        return new MessageRequestVodiOutContent(in);
    }

    @Override
    public MessageRequestVodiOutContent[] newArray(int size) {
        // Returns size null slots, and a negative size throws NegativeArraySizeException before
        // anything is filled.
        return new MessageRequestVodiOutContent[size];
    }
}
