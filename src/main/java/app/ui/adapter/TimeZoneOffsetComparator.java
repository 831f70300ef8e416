/*
 * Orders time zones by raw UTC offset, ascending, so a zone at UTC−5 sorts before one at UTC+1.
 */
package app.ui.adapter;

import java.util.Comparator;
import java.util.TimeZone;

public class TimeZoneOffsetComparator implements Comparator<TimeZone> {
	final TimeZoneAdapter owner;
	
	public TimeZoneOffsetComparator(TimeZoneAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(TimeZone lhs, TimeZone rhs) {
		return lhs.getRawOffset() - rhs.getRawOffset();
	}
}
