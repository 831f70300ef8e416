/*
 * Parcelable.Creator for CharityResponseObject; Parcel calls createFromParcel, which hands the
 * parcel to the entity's own constructor, and calls newArray for typed array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CharityResponseObject;

public final class CharityResponseObjectCreator implements Parcelable.Creator<CharityResponseObject> {
    @Override
    public CharityResponseObject[] newArray(int i) {
        return new CharityResponseObject[i];
    }

    @Override
    public CharityResponseObject createFromParcel(Parcel parcel) {
        return new CharityResponseObject(parcel);
    }
}
