/*
 * Orders NamedValue items by name with String.compareTo, which is case-sensitive: "Zeta" sorts
 * before "alpha".
 */
package app.util;

import app.model.kv.NamedValue;

import java.util.Comparator;

public class NameComparator implements Comparator<NamedValue> {
   public final CryptoHelper sortSource;
   public NameComparator(CryptoHelper sortSource){
      this.sortSource = sortSource;
   }

   @Override
   public int compare(NamedValue first, NamedValue second) {
      return first.getName().compareTo(second.getName());
   }

}
