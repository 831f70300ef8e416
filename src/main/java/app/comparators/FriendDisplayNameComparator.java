/*
 * Orders friends alphabetically by local display name, lower-cased in the default locale. A null
 * friend or a null name on either side makes the pair compare as equal.
 */
package app.comparators;

import com.valretia.zippie.entities.FriendInfoObject;

import java.util.Comparator;
import java.util.Locale;

public class FriendDisplayNameComparator implements Comparator<FriendInfoObject> {

    @Override
    public int compare(FriendInfoObject object1, FriendInfoObject object2) {
        if (object1 != null && object2 != null && object1.getName() != null && object2.getName() != null) {
            return object1.getLocalDisplayName().toLowerCase(Locale.getDefault()).compareTo(object2.getLocalDisplayName().toLowerCase(Locale.getDefault()));
        }
        return 0;
    }
}
