/*
 * Rebuilds a PlaceObject from a Parcel, with all reading done in the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PlaceObject;

public final class PlaceObjectCreator implements Parcelable.Creator<PlaceObject> {
    @Override
    public PlaceObject createFromParcel(Parcel in) {
        return new PlaceObject(in);
    }

    @Override
    public PlaceObject[] newArray(int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new PlaceObject[size];
    }
}
