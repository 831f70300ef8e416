/*
 * Restores VotingProductBean from a Parcel by delegating to the entity's Parcel constructor, and
 * supplies typed VotingProductBean arrays of the requested size for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VotingProductBean;

public final class VotingProductBeanParcelCreator implements Parcelable.Creator<VotingProductBean> {
    @Override
    public VotingProductBean createFromParcel(Parcel source) {
        return new VotingProductBean(source);
    }

    @Override
    public VotingProductBean[] newArray(int size) {
        return new VotingProductBean[size];
    }
}
