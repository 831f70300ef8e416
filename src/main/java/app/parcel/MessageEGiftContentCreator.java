/*
 * Parcelable.Creator for MessageEGiftContent: builds it through its Parcel constructor, which must
 * read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageEGiftContent;

public final class MessageEGiftContentCreator implements Parcelable.Creator<MessageEGiftContent> {
    @Override
    public MessageEGiftContent createFromParcel(Parcel in) {
        return new MessageEGiftContent(in);
    }

    @Override
    public MessageEGiftContent[] newArray(int size) {
        return new MessageEGiftContent[size];
    }
}
