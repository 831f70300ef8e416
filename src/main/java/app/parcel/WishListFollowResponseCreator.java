/*
 * Rebuilds a WishListFollowResponse from a Parcel through its Parcel constructor, and makes empty
 * WishListFollowResponse arrays of whatever length Android requests.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.WishListFollowResponse;

public final class WishListFollowResponseCreator implements Parcelable.Creator<WishListFollowResponse> {
    @Override
    public WishListFollowResponse createFromParcel(Parcel in) {
        return new WishListFollowResponse(in);
    }

    @Override
    public WishListFollowResponse[] newArray(int size) {
        return new WishListFollowResponse[size];
    }
}
