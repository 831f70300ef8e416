/*
 * Parcelable.Creator for MoneyTransferBonusPromotionResponse. It hands the Parcel unchanged to the
 * entity's constructor, which alone decides what is read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferBonusPromotionResponse;

public final class MoneyTransferBonusPromotionResponseCreator implements Parcelable.Creator<MoneyTransferBonusPromotionResponse> {
    @Override
    public MoneyTransferBonusPromotionResponse createFromParcel(Parcel in) {
        return new MoneyTransferBonusPromotionResponse(in);
    }

    @Override
    public MoneyTransferBonusPromotionResponse[] newArray(int size) {
        // Returns an array of size null slots for the caller to fill, and a negative size throws
        // NegativeArraySizeException.
        return new MoneyTransferBonusPromotionResponse[size];
    }
}
