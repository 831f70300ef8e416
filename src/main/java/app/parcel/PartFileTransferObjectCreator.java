/*
 * Parcelable.Creator that turns a Parcel back into a PartFileTransferObject by giving the Parcel
 * to the entity's own constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PartFileTransferObject;

public final class PartFileTransferObjectCreator implements Parcelable.Creator<PartFileTransferObject> {
    @Override
    public PartFileTransferObject createFromParcel(Parcel in) {
        return new PartFileTransferObject(in);
    }

    @Override
    public PartFileTransferObject[] newArray(int size) {
        // Each slot is null until filled, and a size below zero throws NegativeArraySizeException.
        return new PartFileTransferObject[size];
    }
}
