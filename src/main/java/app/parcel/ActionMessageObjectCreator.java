/*
 * Rebuilds ActionMessageObject from a Parcel by delegating all reading to its Parcel constructor;
 * newArray allocates an array of the given size with null slots.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ActionMessageObject;

public final class ActionMessageObjectCreator implements Parcelable.Creator<ActionMessageObject> {

    @Override
    public ActionMessageObject createFromParcel(Parcel source) {
        return new ActionMessageObject(source);
    }

    @Override
    public ActionMessageObject[] newArray(int size) {
        return new ActionMessageObject[size];

    }
}
