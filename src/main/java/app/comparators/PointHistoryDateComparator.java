/*
 * Orders point history entries newest first by parsing both date-time strings with a US-locale
 * formatter created on each call. An empty string, a null entry or a parse exception makes the
 * pair equal. The exception is printed, not rethrown.
 */
package app.comparators;

import android.text.TextUtils;

import com.valretia.zippie.entities.PointHistoryBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class PointHistoryDateComparator implements Comparator<PointHistoryBean> {
	
	@Override
	public int compare(PointHistoryBean object1, PointHistoryBean object2) {
		if (object1 != null && object2 != null) {
			try {
				if (TextUtils.isEmpty(object1.getDateTime()) || TextUtils.isEmpty(object2.getDateTime())) {
					return 0;
				}
				
				// Because the formatter is created here, no instance is shared between threads.
				// SimpleDateFormat is not thread-safe.
				DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
				Date date1 = sdf.parse(object1.getDateTime());
				Date date2 = sdf.parse(object2.getDateTime());
				if (date1 != null && date2 != null) {
					return date2.compareTo(date1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

}
