/*
 * Orders contestants by ascending priority number. The version check only picks between
 * Integer.compare and boxed compareTo, which rank the two values the same way.
 */
package app.comparators;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

public class ContestantPriorityComparator implements Comparator<ContestantObject> {

	@Override
	public int compare(ContestantObject object1, ContestantObject object2) {
		if (Utils.isKitKatOrLater()) {
			return Integer.compare(object1.getPriority(), object2.getPriority());
		}
		return Integer.valueOf(object1.getPriority()).compareTo(Integer.valueOf(object2.getPriority()));
	}

}
