/*
 * Orders map entries with Integer keys by ascending key and ignores values; a null key throws
 * NullPointerException.
 */
package app.util;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator<Map.Entry<Integer, String>> {

    @Override
    public int compare(Map.Entry<Integer, String> first, Map.Entry<Integer, String> second) {
        return first.getKey().compareTo(second.getKey());
    }
}
