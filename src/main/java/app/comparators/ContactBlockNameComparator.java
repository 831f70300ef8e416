/*
 * Orders blocked contacts by display name, ignoring case. Neither the objects nor their display
 * names are null-checked.
 */
package app.comparators;

import com.valretia.zippie.entities.ContactBlockListObject;

import java.util.Comparator;

public class ContactBlockNameComparator implements Comparator<ContactBlockListObject> {
	
	@Override
	public int compare(ContactBlockListObject object1, ContactBlockListObject object2) {
		return object1.getDisplayName().compareToIgnoreCase(object2.getDisplayName());
	}

}
