/*
 * Orders messages by delivery date, oldest first. A null message or a delivery date of zero or
 * below on either side gives 0.
 */
package app.comparators;

import com.valretia.zippie.entities.MessageObject;

import java.util.Comparator;

public class DeliveryDateComparator implements Comparator<MessageObject> {

	@Override
	public int compare(MessageObject object1, MessageObject object2) {
		if (object1 != null && object2 != null) {
			long time1 = object1.getDeliveryDate();
			long time2 = object2.getDeliveryDate();
			if (time1 > 0 && time2 > 0) {
				return compareTimes(time1, time2);
			}
		}
		return 0;
	}

	/**
	 * Compares the longs directly instead of subtracting them, so a large difference cannot
	 * overflow an int result.
	 */
	private int compareTimes(long time1, long time2) {
		if (time1 > time2) {
			return 1;
		} else if (time2 > time1) {
			return -1;
		}
		return 0;
	}

}
