/*
 * Parcelable creator that rebuilds MessageVodiOutContent by handing the Parcel to its constructor,
 * and newArray returns a MessageVodiOutContent array whose slots all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageVodiOutContent;

public final class MessageVodiOutContentCreator implements Parcelable.Creator<MessageVodiOutContent> {

    @Override
    public MessageVodiOutContent createFromParcel(Parcel source) {
        return new MessageVodiOutContent(source);
    }

    @Override
    public MessageVodiOutContent[] newArray(int size) {
        return new MessageVodiOutContent[size];

    }
}
