/*
 * Android calls this Parcelable.Creator to turn a Parcel back into a MessageKickMemberContent, and
 * the entity's Parcel constructor does all of the reading.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageKickMemberContent;

public final class MessageKickMemberContentCreator implements Parcelable.Creator<MessageKickMemberContent> {
    @Override
    public MessageKickMemberContent createFromParcel(Parcel in) {
        return new MessageKickMemberContent(in);
    }

    @Override
    public MessageKickMemberContent[] newArray(int size) {
        // The array comes back empty of objects, with each of its size slots null.
        return new MessageKickMemberContent[size];
    }
}
