/*
 * Rebuilds a ParseLinkObject from a Parcel for Android, with the entity's Parcel constructor doing
 * all of the reading.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ParseLinkObject;

public final class ParseLinkObjectCreator implements Parcelable.Creator<ParseLinkObject> {
    @Override
    public ParseLinkObject createFromParcel(Parcel in) {
        return new ParseLinkObject(in);
    }

    @Override
    public ParseLinkObject[] newArray(int size) {
        // Returns size null slots that the caller fills, and a negative size throws.
        return new ParseLinkObject[size];
    }
}
