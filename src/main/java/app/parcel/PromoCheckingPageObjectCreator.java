/*
 * Parcelable.Creator that rebuilds PromoCheckingPageObject through its one-argument Parcel
 * constructor, which does all field reading, and allocates typed arrays for Parcel's array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PromoCheckingPageObject;

public final class PromoCheckingPageObjectCreator implements Parcelable.Creator<PromoCheckingPageObject> {
    @Override
    public PromoCheckingPageObject[] newArray(int i) {
        return new PromoCheckingPageObject[i];
    }

    @Override
    public PromoCheckingPageObject createFromParcel(Parcel parcel) {
        return new PromoCheckingPageObject(parcel);
    }
}
