/*
 * Parcelable.Creator rebuilding an InvitedUser through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.InvitedUser;

public final class InvitedUserCreator implements Parcelable.Creator<InvitedUser> {
    @Override
    public InvitedUser createFromParcel(Parcel in) {
        return new InvitedUser(in);
    }

    @Override
    public InvitedUser[] newArray(int size) {
        return new InvitedUser[size];
    }
}
