/*
 * Rebuilds MessageInviteContent objects from a Parcel for Android, leaving all field reading to
 * the entity's own Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageInviteContent;

public final class MessageInviteContentCreator implements Parcelable.Creator<MessageInviteContent> {
    @Override
    public MessageInviteContent createFromParcel(Parcel in) {
        return new MessageInviteContent(in);
    }

    @Override
    public MessageInviteContent[] newArray(int size) {
        // Every slot starts null until the caller fills it, and a negative size throws
        // NegativeArraySizeException.
        return new MessageInviteContent[size];
    }
}
