/*
 * Android Parcelable creator: createFromParcel passes the Parcel to the entity's Parcel
 * constructor, which must read values in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.AddCreditCardResponse;

public final class AddCreditCardResponseCreator implements Parcelable.Creator<AddCreditCardResponse> {
    public AddCreditCardResponseCreator() {
    }

    @Override
    public AddCreditCardResponse createFromParcel(Parcel in) {
        return new AddCreditCardResponse(in);
    }

    @Override
    public AddCreditCardResponse[] newArray(int size) {
        // Every slot of the returned array starts as null.
        return new AddCreditCardResponse[size];
    }
}
