/*
 * Rebuilds MessageSettingObject from a Parcel via its Parcel constructor, which does all the
 * reading; newArray returns a null-filled array sized as asked.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MessageSettingObject;

public final class MessageSettingObjectCreator implements Parcelable.Creator<MessageSettingObject> {

    @Override
    public MessageSettingObject createFromParcel(Parcel source) {
        return new MessageSettingObject(source);
    }

    @Override
    public MessageSettingObject[] newArray(int size) {
        return new MessageSettingObject[size];

    }
}
