/*
 * Orders presence entries by last time, latest first. Only the last times are null-checked, not
 * the objects themselves.
 */
package app.comparators;

import com.valretia.zippie.entities.PresenceObject;

import java.util.Comparator;

public class PresenceLastTimeComparator implements Comparator<PresenceObject> {

	@Override
	public int compare(PresenceObject object1, PresenceObject object2) {
		if (object1.getLastTime() != null && object2.getLastTime() != null) {
			return object2.getLastTime().compareTo(object1.getLastTime());
		}
		return 0;
	}

}
