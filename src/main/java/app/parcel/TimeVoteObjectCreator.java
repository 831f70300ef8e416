/*
 * Rebuilds a TimeVoteObject from a parcel by reading fields one by one into its setters. Parcel
 * reads are positional, so this sequence must match the order and the write calls used to flatten
 * the object; changing one read shifts every value after it.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.TimeVoteObject;

public final class TimeVoteObjectCreator implements Parcelable.Creator<TimeVoteObject> {
    @Override
    public TimeVoteObject createFromParcel(Parcel in) {
        // Built with the no-argument constructor and filled through the setters, not
        // a parcel constructor.
        TimeVoteObject instance = new TimeVoteObject();
        // Each readValue returns what writeValue stored at that position, or null, and the cast
        // must match the type actually stored there.
        instance.setLocation((String) in.readValue(String.class.getClassLoader()));
        instance.setName((String) in.readValue(String.class.getClassLoader()));
        instance.setImageUrl((String) in.readValue(String.class.getClassLoader()));
        // The casts keep Integer and Boolean values boxed, so a written null reaches the setter as
        // null.
        instance.setRuleId((Integer) in.readValue(Integer.class.getClassLoader()));
        instance.setProductType((String) in.readValue(String.class.getClassLoader()));
        instance.setProductGroup((String) in.readValue(String.class.getClassLoader()));
        instance.setProductCode((String) in.readValue(String.class.getClassLoader()));
        instance.setPromoCode((String) in.readValue(String.class.getClassLoader()));
        instance.setPhone((String) in.readValue(String.class.getClassLoader()));
        instance.setBonusConditions((String) in.readValue(String.class.getClassLoader()));
        instance.setTermsAndConditions((String) in.readValue(String.class.getClassLoader()));
        instance.setStartDate((String) in.readValue(String.class.getClassLoader()));
        instance.setEndDate((String) in.readValue(String.class.getClassLoader()));
        instance.setPromoMessage((String) in.readValue(String.class.getClassLoader()));
        instance.setPriority((Integer) in.readValue(Integer.class.getClassLoader()));
        instance.setDestRuleId((Integer) in.readValue(Integer.class.getClassLoader()));
        instance.setIsVoteTime((Boolean) in.readValue(Boolean.class.getClassLoader()));
        instance.setVoteUrl((String) in.readValue(Object.class.getClassLoader()));
        instance.setHasPreviousRanking((Boolean) in.readValue(Boolean.class.getClassLoader()));
        // The last field uses readString rather than readValue, which expects a type tag before
        // the value, so it must have been written with writeString.
        instance.setmCurrentTime(in.readString());
        return instance;
    }

    @Override
    public TimeVoteObject[] newArray(int size) {
        return new TimeVoteObject[size];
    }
}
