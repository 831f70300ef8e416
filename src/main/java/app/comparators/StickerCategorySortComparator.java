/*
 * Orders sticker categories by a sort mode that compare reads from
 * SaveData.getInstance().getTypeSortSticker() on every call. The modes are description
 * alphabetically, product amount low-to-high or high-to-low, or item count ascending. When both
 * values exist they decide the order. When only one exists, the entry that has it sorts first. The
 * constructor stores a mode in sortType, which the getter and setter expose.
 */
package app.comparators;

import android.content.Context;
import android.text.TextUtils;

import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.MessageSortStickerType;
import com.valretia.zippie.utils.SaveData;

import java.util.Comparator;

public class StickerCategorySortComparator implements Comparator<StickerCategoryBean> {

	public MessageSortStickerType sortType;

	public StickerCategorySortComparator(MessageSortStickerType type, Context context) {
		this.sortType = type;
	}

	public MessageSortStickerType getSortType() {
		return sortType;
	}

	public void setSortType(MessageSortStickerType sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(StickerCategoryBean object1, StickerCategoryBean object2) {
		
		// Entries that the active mode cannot compare sort after the others; an unmatched mode
		// treats every pair as equal.
		if(SaveData.getInstance().getTypeSortSticker() == MessageSortStickerType.SORT_ALPHABETIZE.getTypeSortSticker()){
			if (!TextUtils.isEmpty(object1.getDescription()) && !TextUtils.isEmpty(object2.getDescription())) {
				return object1.getDescription().compareToIgnoreCase(object2.getDescription());
			}
			// Both empty gives false against false, which is 0. Only object1 empty gives 1, so it
			// sorts after object2.
			return Boolean.compare(TextUtils.isEmpty(object1.getDescription()), TextUtils.isEmpty(object2.getDescription()));
		}else if(SaveData.getInstance().getTypeSortSticker() == MessageSortStickerType.SORT_LOW_PRICES_ON_TOP.getTypeSortSticker()){
			if (object1.getProductObject() != null && object2.getProductObject() != null && object1.getProductObject().getAmount() != null
					&& object2.getProductObject().getAmount() != null) {
				return object1.getProductObject().getAmount().compareTo(object2.getProductObject().getAmount());
			}
			// The hasAmount result is inverted so that a missing amount counts as true and sorts
			// later. For example, object1 without an amount and object2 with one returns 1.
			return Boolean.compare(!hasAmount(object1), !hasAmount(object2));
		}else if(SaveData.getInstance().getTypeSortSticker() == MessageSortStickerType.SORT_HIGH_PRICES_ON_TOP.getTypeSortSticker()){
			if (object1.getProductObject() != null && object2.getProductObject() != null && object1.getProductObject().getAmount() != null
					&& object2.getProductObject().getAmount() != null) {
			
				// The ascending result is mapped to the opposite sign so higher amounts come
				// first. For example, an order of -1 becomes 1.
				int order = object1.getProductObject().getAmount().compareTo(object2.getProductObject().getAmount());
				if (order < 0) {
						return 1;
				} else if (order == 0) {
						return 0;
				}
				return -1;
				
			}
			return Boolean.compare(!hasAmount(object1), !hasAmount(object2));
		}else if(SaveData.getInstance().getTypeSortSticker() == MessageSortStickerType.SORT_NUMBER_ITEM_ASCENDING.getTypeSortSticker()){
			if(object1.getNumItem() >= 0 && object2.getNumItem() >= 0){
				// Both counts are non-negative here, so the subtraction cannot overflow. A
				// negative difference returns -1.
				int order = object1.getNumItem() - object2.getNumItem();
				
				if (order > 0) {
					return 1;
				} else if (order == 0) {
					return 0;
				}
				return -1;
				
			}
			// A negative count is treated as missing and sorts after a non-negative one.
			return Boolean.compare(object1.getNumItem() < 0, object2.getNumItem() < 0);
		}
		return 0;
	}

	/**
	 * True only when the bean has a product and that product's amount is non-null.
	 */
	private static boolean hasAmount(StickerCategoryBean bean) {
		return bean.getProductObject() != null && bean.getProductObject().getAmount() != null;
	}

}
