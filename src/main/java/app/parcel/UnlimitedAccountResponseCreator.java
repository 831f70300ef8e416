/*
 * Rebuilds an UnlimitedAccountResponse from a Parcel for Android, with the entity's Parcel
 * constructor doing all of the reading.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.UnlimitedAccountResponse;

public final class UnlimitedAccountResponseCreator implements Parcelable.Creator<UnlimitedAccountResponse> {
    @Override
    public UnlimitedAccountResponse createFromParcel(Parcel in) {
        return new UnlimitedAccountResponse(in);
    }

    @Override
    public UnlimitedAccountResponse[] newArray(int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new UnlimitedAccountResponse[size];
    }
}
