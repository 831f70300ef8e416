/*
 * Parcelable.Creator for PaginationObject that hands each Parcel unchanged to the entity's Parcel
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PaginationObject;

public final class PaginationObjectCreator implements Parcelable.Creator<PaginationObject> {
    @Override
    public PaginationObject createFromParcel(Parcel in) {
        return new PaginationObject(in);
    }

    @Override
    public PaginationObject[] newArray(int size) {
        // Every slot starts null, and a size below zero throws NegativeArraySizeException.
        return new PaginationObject[size];
    }
}
