/*
 * Parcelable creator that rebuilds a MessageRequestVodiXContent by handing the parcel to its
 * Parcel constructor, and allocates MessageRequestVodiXContent arrays of the requested length,
 * with every slot null.
 */
package app.feature.messaging.vodix;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.vodixmessage.MessageRequestVodiXContent;

public final class MessageRequestVodiXContentCreator implements Parcelable.Creator<MessageRequestVodiXContent> {


    @Override
    public MessageRequestVodiXContent createFromParcel(Parcel parcel) {
        return new MessageRequestVodiXContent(parcel);
    }


    @Override
    public MessageRequestVodiXContent[] newArray(int i) {
        return new MessageRequestVodiXContent[i];
    }

}
