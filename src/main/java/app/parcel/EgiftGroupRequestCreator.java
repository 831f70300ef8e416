/*
 * Rebuilds EgiftGroupRequest from a Parcel through the entity's Parcel constructor, which reads
 * fields in their written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.EgiftGroupRequest;

public final class EgiftGroupRequestCreator implements Parcelable.Creator<EgiftGroupRequest> {
    public EgiftGroupRequestCreator() {
    }

    @Override
    public EgiftGroupRequest createFromParcel(Parcel in) {
        return new EgiftGroupRequest(in);
    }

    @Override
    public EgiftGroupRequest[] newArray(int size) {
        // Each returned slot is null.
        return new EgiftGroupRequest[size];
    }
}
