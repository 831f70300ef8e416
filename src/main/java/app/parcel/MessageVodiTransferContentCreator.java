/*
 * Rebuilds MessageVodiTransferContent from a Parcel via its Parcel constructor, which reads every
 * field back; newArray allocates a null-filled MessageVodiTransferContent array of the given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageVodiTransferContent;

public final class MessageVodiTransferContentCreator implements Parcelable.Creator<MessageVodiTransferContent> {

    @Override
    public MessageVodiTransferContent createFromParcel(Parcel source) {
        return new MessageVodiTransferContent(source);
    }

    @Override
    public MessageVodiTransferContent[] newArray(int size) {
        return new MessageVodiTransferContent[size];

    }
}
