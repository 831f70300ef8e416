/*
 * Orders loved ones alphabetically by destination name, ignoring case. No null checks are made.
 */
package app.comparators;

import com.valretia.zippie.entities.LovedOnesObject;

import java.util.Comparator;

public class LovedOnesNameComparator implements Comparator<LovedOnesObject> {
	
	@Override
	public int compare(LovedOnesObject object1, LovedOnesObject object2) {
		return object1.getDestName().compareToIgnoreCase(object2.getDestName());
	}

}
