/*
 * Restores ExtraData from a parcel through its two-argument constructor, passing null as the
 * second argument, and allocates ExtraData arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ExtraData;

public final class ExtraDataCreator implements Parcelable.Creator<ExtraData> {
    @Override
    public ExtraData createFromParcel(Parcel in) {
        return new ExtraData(in, null);
    }

    @Override
    public ExtraData[] newArray(int size) {
        return new ExtraData[size];
    }
}
