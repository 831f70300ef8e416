/*
 * Orders contacts alphabetically, ignoring case, by the name that ContactHelper.getDisplayName
 * derives for each. No null checks are made on the contacts or on the returned names.
 */
package app.comparators;

import app.util.ContactHelper;

import com.valretia.zippie.entities.ContactObject;

import java.util.Comparator;

public class ContactNameComparator implements Comparator<ContactObject> {

    @Override
    public int compare(ContactObject object1, ContactObject object2) {
        return ContactHelper.getDisplayName(object1).compareToIgnoreCase(ContactHelper.getDisplayName(object2));
    }
}
