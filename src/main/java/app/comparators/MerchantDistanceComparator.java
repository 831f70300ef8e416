/*
 * Orders merchant stores by distance, nearest first, using Double.compare. A null store or a
 * negative distance on either side makes the pair equal.
 */
package app.comparators;

import com.valretia.zippie.entities.MerchantStoreObject;

import java.util.Comparator;

public class MerchantDistanceComparator implements Comparator<MerchantStoreObject> {

  @Override
  public int compare(MerchantStoreObject object1, MerchantStoreObject object2) {
    if (object1 != null && object2 != null) {
      if (object1.getDistance() >= 0 && object2.getDistance() >= 0) {
        return Double.compare(object1.getDistance(), object2.getDistance());
      }
    }
    return 0;
  }
}
