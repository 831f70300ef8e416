/*
 * Parcelable creator for this entity: createFromParcel gives the Parcel to the entity's own
 * constructor, which must read values in the same order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MicrosoftAdmAccessTokenObject;

public final class MicrosoftAdmAccessTokenObjectCreator implements Parcelable.Creator<MicrosoftAdmAccessTokenObject> {
    public MicrosoftAdmAccessTokenObjectCreator() {
    }

    @Override
    public MicrosoftAdmAccessTokenObject createFromParcel(Parcel in) {
        return new MicrosoftAdmAccessTokenObject(in);
    }

    @Override
    public MicrosoftAdmAccessTokenObject[] newArray(int size) {
        // Returns an array of the requested length whose slots are all null.
        return new MicrosoftAdmAccessTokenObject[size];
    }
}
