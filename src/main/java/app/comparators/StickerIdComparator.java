/*
 * Orders owned stickers by id, highest first, so an id of 5 sorts before 3. A null sticker on
 * either side makes the pair compare as equal.
 */
package app.comparators;

import com.valretia.zippie.entities.OwnStickerObject;

import java.util.Comparator;

public class StickerIdComparator implements Comparator<OwnStickerObject> {

	@Override
	public int compare(OwnStickerObject object1, OwnStickerObject object2) {
		if (object1 != null && object2 != null) {
			if (object1.getId() < object2.getId()) {
				return 1;
			} else if (object1.getId() == object2.getId()) {
				return 0;
			}
			return -1;
		}
		return 0;
	}

}
