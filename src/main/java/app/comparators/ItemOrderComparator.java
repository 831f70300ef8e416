/*
 * Orders emoji pages by their size value, smallest first, using boxed Integer comparison.
 */
package app.comparators;

import app.parcel.EmojiPage;

import java.util.Comparator;

public class ItemOrderComparator implements Comparator<EmojiPage> {

	@Override
	public int compare(EmojiPage object1, EmojiPage object2) {
		return Integer.valueOf(object1.getSize()).compareTo(Integer.valueOf(object2.getSize()));
	}
}
