/*
 * Rebuilds PhoneResponse by handing the Parcel to its constructor, which reads fields in written
 * order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PhoneResponse;

public final class PhoneResponseCreator implements Parcelable.Creator<PhoneResponse> {
    public PhoneResponseCreator() {
    }

    @Override
    public PhoneResponse createFromParcel(Parcel in) {
        return new PhoneResponse(in);
    }

    @Override
    public PhoneResponse[] newArray(int size) {
        // The returned array's slots are all null.
        return new PhoneResponse[size];
    }
}
