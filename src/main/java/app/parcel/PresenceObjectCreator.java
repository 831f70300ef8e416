/*
 * Parcelable creator for PresenceObject. The parcel goes straight to the entity constructor, and
 * newArray returns an array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PresenceObject;

public final class PresenceObjectCreator implements Parcelable.Creator<PresenceObject> {
    @Override
    public PresenceObject createFromParcel(Parcel in) {
        return new PresenceObject(in);
    }

    @Override
    public PresenceObject[] newArray(int size) {
        return new PresenceObject[size];
    }
}
