/*
 * Parcelable creator delegating to EgiftRequest's Parcel constructor, which reads values in the
 * order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.EgiftRequest;

public final class EgiftRequestCreator implements Parcelable.Creator<EgiftRequest> {
    public EgiftRequestCreator() {
    }

    @Override
    public EgiftRequest createFromParcel(Parcel in) {
        return new EgiftRequest(in);
    }

    @Override
    public EgiftRequest[] newArray(int size) {
        // Slots begin null.
        return new EgiftRequest[size];
    }
}
