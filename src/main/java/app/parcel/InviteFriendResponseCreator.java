/*
 * Parcelable.Creator for InviteFriendResponse: builds it through its Parcel constructor, which
 * must read fields in write order; newArray returns a null-filled array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.InviteFriendResponse;

public final class InviteFriendResponseCreator implements Parcelable.Creator<InviteFriendResponse> {
    @Override
    public InviteFriendResponse createFromParcel(Parcel in) {
        return new InviteFriendResponse(in);
    }

    @Override
    public InviteFriendResponse[] newArray(int size) {
        return new InviteFriendResponse[size];
    }
}
