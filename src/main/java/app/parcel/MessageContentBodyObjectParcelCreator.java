/*
 * Rebuilds MessageContentBodyObject from a Parcel through its Parcel constructor, and provides
 * MessageContentBodyObject arrays with every slot null so the framework can fill them while
 * unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageContentBodyObject;

public final class MessageContentBodyObjectParcelCreator implements Parcelable.Creator<MessageContentBodyObject> {
    @Override
    public MessageContentBodyObject createFromParcel(Parcel source) {
        return new MessageContentBodyObject(source);
    }

    @Override
    public MessageContentBodyObject[] newArray(int size) {
        return new MessageContentBodyObject[size];
    }
}
