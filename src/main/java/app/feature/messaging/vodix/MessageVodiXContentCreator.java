/*
 * Parcelable creator that rebuilds a MessageVodiXContent by handing the parcel to its Parcel
 * constructor, and allocates null-filled MessageVodiXContent arrays of the requested length.
 */
package app.feature.messaging.vodix;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.vodixmessage.MessageVodiXContent;

public final class MessageVodiXContentCreator implements Parcelable.Creator<MessageVodiXContent> {


    @Override
    public MessageVodiXContent createFromParcel(Parcel parcel) {
        return new MessageVodiXContent(parcel);
    }


    @Override
    public MessageVodiXContent[] newArray(int i) {
        return new MessageVodiXContent[i];
    }

}
