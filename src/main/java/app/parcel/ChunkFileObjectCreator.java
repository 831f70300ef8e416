/*
 * Parcelable.Creator rebuilding a ChunkFileObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ChunkFileObject;

public final class ChunkFileObjectCreator implements Parcelable.Creator<ChunkFileObject> {
    @Override
    public ChunkFileObject createFromParcel(Parcel in) {
        return new ChunkFileObject(in);
    }

    @Override
    public ChunkFileObject[] newArray(int size) {
        return new ChunkFileObject[size];
    }
}
