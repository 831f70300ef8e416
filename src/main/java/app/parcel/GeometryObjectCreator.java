/*
 * Parcelable.Creator rebuilding a GeometryObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.GeometryObject;

public final class GeometryObjectCreator implements Parcelable.Creator<GeometryObject> {
    @Override
    public GeometryObject createFromParcel(Parcel in) {
        return new GeometryObject(in);
    }

    @Override
    public GeometryObject[] newArray(int size) {
        return new GeometryObject[size];
    }
}
