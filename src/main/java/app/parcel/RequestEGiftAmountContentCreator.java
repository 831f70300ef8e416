/*
 * Parcelable.Creator for RequestEGiftAmountContent that hands each Parcel unchanged to the
 * entity's constructor, where the read order is defined.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RequestEGiftAmountContent;

public final class RequestEGiftAmountContentCreator implements Parcelable.Creator<RequestEGiftAmountContent> {
    @Override
    public RequestEGiftAmountContent createFromParcel(Parcel in) {
        return new RequestEGiftAmountContent(in);
    }

    @Override
    public RequestEGiftAmountContent[] newArray(int size) {
        // Every slot starts null, and a size below zero throws NegativeArraySizeException.
        return new RequestEGiftAmountContent[size];
    }
}
