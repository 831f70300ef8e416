/*
 * Restores a RedeemGiftCodeResponseObject from a Parcel for Android, handing the Parcel unchanged
 * to the entity's constructor, which does all reading.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;

public final class RedeemGiftCodeResponseObjectCreator implements Parcelable.Creator<RedeemGiftCodeResponseObject> {
    @Override
    public RedeemGiftCodeResponseObject createFromParcel(Parcel in) {
        return new RedeemGiftCodeResponseObject(in);
    }

    @Override
    public RedeemGiftCodeResponseObject[] newArray(int size) {
        // Every slot starts null until filled, and a size below zero throws
        // NegativeArraySizeException.
        return new RedeemGiftCodeResponseObject[size];
    }
}
