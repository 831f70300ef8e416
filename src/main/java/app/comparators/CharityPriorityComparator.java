/*
 * Orders charities by ascending priority number, so priority 1 comes before 2. Both branches of
 * the version check compare the same two ints and give the same result.
 */
package app.comparators;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

public class CharityPriorityComparator implements Comparator<CharityResponseObject> {

	@Override
	public int compare(CharityResponseObject object1, CharityResponseObject object2) {
		if (Utils.isKitKatOrLater()) {
			return Integer.compare(object1.getPriority(), object2.getPriority());
		}
		return Integer.valueOf(object1.getPriority()).compareTo(Integer.valueOf(object2.getPriority()));
	}

}
