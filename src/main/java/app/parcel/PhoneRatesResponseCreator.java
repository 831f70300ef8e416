/*
 * Parcelable creator that delegates to PhoneRatesResponse's Parcel constructor, which must read
 * values in the same order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PhoneRatesResponse;

public final class PhoneRatesResponseCreator implements Parcelable.Creator<PhoneRatesResponse> {
    public PhoneRatesResponseCreator() {
    }

    @Override
    public PhoneRatesResponse createFromParcel(Parcel in) {
        return new PhoneRatesResponse(in);
    }

    @Override
    public PhoneRatesResponse[] newArray(int size) {
        // Slots begin as null.
        return new PhoneRatesResponse[size];
    }
}
