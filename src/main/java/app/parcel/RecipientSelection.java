/*
 * Gson model pairing a Single entry, typed as a frequency limit, with a Group entry; either may be
 * null when its key is absent from the JSON.
 */
package app.parcel;

import com.valretia.zippie.entities.Group;
import com.google.gson.annotations.SerializedName;

public class RecipientSelection {

    @SerializedName(value = "Single")
    public FrequencyLimit single;
    @SerializedName(value = "Group")
    public Group group;

    public void setSingle(FrequencyLimit single) {
        this.single = single;
    }

    public FrequencyLimit getSingle() {
        return this.single;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
