/*
 * Parcelable.Creator for ClaimBountyResponse: builds it through its Parcel constructor, which must
 * read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ClaimBountyResponse;

public final class ClaimBountyResponseCreator implements Parcelable.Creator<ClaimBountyResponse> {
    @Override
    public ClaimBountyResponse createFromParcel(Parcel in) {
        return new ClaimBountyResponse(in);
    }

    @Override
    public ClaimBountyResponse[] newArray(int size) {
        return new ClaimBountyResponse[size];
    }
}
