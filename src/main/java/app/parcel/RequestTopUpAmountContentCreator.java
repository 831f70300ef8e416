/*
 * Restores a RequestTopUpAmountContent from a Parcel by passing the whole Parcel to the
 * RequestTopUpAmountContent(Parcel) constructor, which reads every field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RequestTopUpAmountContent;

public final class RequestTopUpAmountContentCreator implements Parcelable.Creator<RequestTopUpAmountContent> {
    @Override
    public RequestTopUpAmountContent createFromParcel(Parcel in) {
        return new RequestTopUpAmountContent(in);
    }

    @Override
    public RequestTopUpAmountContent[] newArray(int size) {
        // Returns size null slots, and a negative size throws NegativeArraySizeException.
        return new RequestTopUpAmountContent[size];
    }
}
