/*
 * Parcelable.Creator for ClaimBountyVerifyRequest: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array of that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ClaimBountyVerifyRequest;

public final class ClaimBountyVerifyRequestCreator implements Parcelable.Creator<ClaimBountyVerifyRequest> {
    @Override
    public ClaimBountyVerifyRequest createFromParcel(Parcel in) {
        return new ClaimBountyVerifyRequest(in);
    }

    @Override
    public ClaimBountyVerifyRequest[] newArray(int size) {
        return new ClaimBountyVerifyRequest[size];
    }
}
