/*
 * Parcelable.Creator rebuilding a CpuInfoObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CpuInfoObject;

public final class CpuInfoObjectCreator implements Parcelable.Creator<CpuInfoObject> {
    @Override
    public CpuInfoObject createFromParcel(Parcel in) {
        return new CpuInfoObject(in);
    }

    @Override
    public CpuInfoObject[] newArray(int size) {
        return new CpuInfoObject[size];
    }
}
