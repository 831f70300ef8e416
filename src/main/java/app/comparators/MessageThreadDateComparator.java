/*
 * Orders message threads so the thread whose last message was delivered most recently comes first.
 * A null thread, a missing last message or a delivery date of zero or below gives 0.
 */
package app.comparators;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.utils.Utils;

import java.util.Comparator;

public class MessageThreadDateComparator implements Comparator<MessageThreadObject> {

	@Override
	public int compare(MessageThreadObject object1, MessageThreadObject object2) {
		if (object1 != null && object2 != null) {
			MessageObject messageObject1 = object1.getLastMessageObject();
			MessageObject messageObject2 = object2.getLastMessageObject();

			if (messageObject1 != null && messageObject2 != null) {
				long time1 = messageObject1.getDeliveryDate();
				long time2 = messageObject2.getDeliveryDate();
				if (time1 > 0 && time2 > 0) {
					if (Utils.isKitKatOrLater()) {
						// The arguments are swapped for newest first. For example, times 200 and
						// 100 return -1, which places the 200 thread first. Both branches give the
						// same sign.
						return Long.compare(time2, time1);
					}
					return compareTimes(time2, time1);
				}
			}
		}
		return 0;
	}

	private int compareTimes(long time1, long time2) {
		if (time1 > time2) {
			return 1;
		} else if (time2 > time1) {
			return -1;
		}
		return 0;
	}

}
