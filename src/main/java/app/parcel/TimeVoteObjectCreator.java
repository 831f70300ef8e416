package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.TimeVoteObject;

/**
 * Reads 20 values by position, so this order must match the write order exactly. One skipped or
 * extra value shifts every later field.
 */
public final class TimeVoteObjectCreator implements Parcelable.Creator<TimeVoteObject> {
    @Override
    public TimeVoteObject createFromParcel(Parcel in) {
        // Built with the no-argument constructor and filled through the static assign helpers, not
        // a parcel constructor.
        TimeVoteObject instance = new TimeVoteObject();
        // readValue carries a type tag, so a null written for any field comes back as null.
        TimeVoteObject.assignLocation(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignName(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignImageUrl(instance, (String) in.readValue(String.class.getClassLoader()));
        // The cast throws ClassCastException if the fourth value read is not an Integer.
        TimeVoteObject.assignRuleId(instance, (Integer) in.readValue(Integer.class.getClassLoader()));
        TimeVoteObject.assignProductType(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignProductGroup(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignProductCode(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignPromoCode(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignPhone(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignBonusConditions(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignTermsAndConditions(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignStartDate(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignEndDate(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignPromoMessage(instance, (String) in.readValue(String.class.getClassLoader()));
        TimeVoteObject.assignPriority(instance, (Integer) in.readValue(Integer.class.getClassLoader()));
        TimeVoteObject.assignDestRuleId(instance, (Integer) in.readValue(Integer.class.getClassLoader()));
        // This is a boxed Boolean, so a null read here is passed on as null, not as false.
        TimeVoteObject.assignIsVoteTime(instance, (Boolean) in.readValue(Boolean.class.getClassLoader()));
        TimeVoteObject.assignVoteUrl(instance, (String) in.readValue(Object.class.getClassLoader()));
        TimeVoteObject.assignHasPreviousRanking(instance, (Boolean) in.readValue(Boolean.class.getClassLoader()));
        TimeVoteObject.assignCurrentTime(instance, (String) in.readValue(String.class.getClassLoader()));
        return instance;
    }

    @Override
    public TimeVoteObject[] newArray(int size) {
        return new TimeVoteObject[size];
    }
}
