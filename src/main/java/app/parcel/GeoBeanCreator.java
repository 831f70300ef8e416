/*
 * Parcelable.Creator rebuilding a GeoBean through its Parcel constructor, read in write order;
 * newArray gives a null-filled array of that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.GeoBean;

public final class GeoBeanCreator implements Parcelable.Creator<GeoBean> {
    @Override
    public GeoBean createFromParcel(Parcel in) {
        return new GeoBean(in);
    }

    @Override
    public GeoBean[] newArray(int size) {
        return new GeoBean[size];
    }
}
