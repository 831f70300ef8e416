/*
 * Parcelable.Creator rebuilding a ClaimBountyConfig through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ClaimBountyConfig;

public final class ClaimBountyConfigCreator implements Parcelable.Creator<ClaimBountyConfig> {
    @Override
    public ClaimBountyConfig createFromParcel(Parcel in) {
        return new ClaimBountyConfig(in);
    }

    @Override
    public ClaimBountyConfig[] newArray(int size) {
        return new ClaimBountyConfig[size];
    }
}
