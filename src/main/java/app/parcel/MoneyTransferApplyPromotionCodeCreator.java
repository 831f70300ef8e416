/*
 * Parcelable creator for MoneyTransferApplyPromotionCode. createFromParcel delegates to the
 * entity's single-argument Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferApplyPromotionCode;

public final class MoneyTransferApplyPromotionCodeCreator implements Parcelable.Creator<MoneyTransferApplyPromotionCode> {
    @Override
    public MoneyTransferApplyPromotionCode createFromParcel(Parcel in) {
        return new MoneyTransferApplyPromotionCode(in);
    }

    @Override
    public MoneyTransferApplyPromotionCode[] newArray(int size) {
        // The requested size sets the array length, and every slot starts as null.
        return new MoneyTransferApplyPromotionCode[size];
    }
}
