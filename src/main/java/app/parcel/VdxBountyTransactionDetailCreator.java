/*
 * Parcelable.Creator that rebuilds VdxBountyTransactionDetail through its one-argument Parcel
 * constructor, leaving all field reading to the entity, and supplies typed arrays for Parcel's
 * array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VdxBountyTransactionDetail;

public final class VdxBountyTransactionDetailCreator implements Parcelable.Creator<VdxBountyTransactionDetail> {
    @Override
    public VdxBountyTransactionDetail[] newArray(int i) {
        return new VdxBountyTransactionDetail[i];
    }

    @Override
    public VdxBountyTransactionDetail createFromParcel(Parcel parcel) {
        return new VdxBountyTransactionDetail(parcel);
    }
}
