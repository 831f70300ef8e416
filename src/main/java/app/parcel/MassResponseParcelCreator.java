/*
 * Recreates MassResponse from a Parcel via the entity's constructor, and returns null-filled
 * MassResponse arrays of the requested size for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MassResponse;

public final class MassResponseParcelCreator implements Parcelable.Creator<MassResponse> {
    @Override
    public MassResponse createFromParcel(Parcel source) {
        return new MassResponse(source);
    }

    @Override
    public MassResponse[] newArray(int size) {
        return new MassResponse[size];
    }
}
