/*
 * Recreates RaffleTicketRuleObject from a Parcel through the entity's Parcel constructor, which
 * must read in write order, and allocates typed RaffleTicketRuleObject arrays for bulk reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RaffleTicketRuleObject;

public final class RaffleTicketRuleObjectParcelCreator implements Parcelable.Creator<RaffleTicketRuleObject> {
    @Override
    public RaffleTicketRuleObject createFromParcel(Parcel source) {
        return new RaffleTicketRuleObject(source);
    }

    @Override
    public RaffleTicketRuleObject[] newArray(int size) {
        return new RaffleTicketRuleObject[size];
    }
}
