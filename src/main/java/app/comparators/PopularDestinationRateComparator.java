/*
 * Orders popular destinations by rate, lowest first, using the rate's own compareTo. A null object
 * or a null rate makes the pair compare as equal.
 */
package app.comparators;

import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;

import java.util.Comparator;

public class PopularDestinationRateComparator implements Comparator<ZippiOutRatePopularDestinationsObject> {

	@Override
	public int compare(ZippiOutRatePopularDestinationsObject object1, ZippiOutRatePopularDestinationsObject object2) {
		if (object1 != null && object2 != null && object1.getRate() != null && object2.getRate() != null) {
			return object1.getRate().compareTo(object2.getRate());
		}
		return 0;
	}

}
