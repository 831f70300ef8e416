package app.image.cache;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU cache of drawables keyed by strings. A key of the form id@size also records that size under
 * the id in keyTags, so getTags lists the sizes cached for an id.
 */
public class SizedLruCache {
    public final LinkedHashMap<String, BitmapDrawable> map;

    /** Size of this cache in units. Not necessarily the number of elements. */
    public int size;
    public int maxSize;
    public final LinkedHashMap<String, ArrayList<String>> keyTags;

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *                the maximum number of entries in the cache. For all other caches,
     *                this is the maximum sum of the sizes of the entries in this cache.
     */
    public SizedLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // Access order true: get and put move an entry to the end, so iteration starts at the
        // least recently used entry, which trimToSize evicts first.
        this.map = new LinkedHashMap<String, BitmapDrawable>(0, 0.75f, true);
        this.keyTags = new LinkedHashMap<String, ArrayList<String>>();
    }

    /**
     * Returns the value for {@code key} if it exists in the cache. If a value
     * was returned, it is moved to the head of the queue. This returns null if
     * a value is not cached.
     */
    public final BitmapDrawable get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        BitmapDrawable mapValue;
        synchronized (this) {
            mapValue = map.get(key);
            if (mapValue != null) {
                return mapValue;
            }
        }

        return null;
    }

    /**
     * Returns a copy, so callers can't change the stored list; null when no tagged key exists for
     * the id.
     */
    public ArrayList<String> getTags(String key){
        ArrayList<String> mapValue = keyTags.get(key);
        if(mapValue != null){
            return new ArrayList<>(mapValue);
        }
        return null;
    }

    /**
     * Caches {@code value} for {@code key}. The value is moved to the head of
     * the queue.
     *
     */
    public BitmapDrawable put(String key, BitmapDrawable value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        BitmapDrawable previous;
        synchronized (this) {
            // The new value's size is added before the put and the replaced value's size
            // subtracted after, so a replacement changes size only by the difference.
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        // Only the first two '@' parts are used: "x@b@c" records tag "b" under "x". A key without
        // '@' records no tag.
        String[] spl = key.split("@");
        if(spl.length > 1){
            String id = spl[0];
            String size = spl[1];

            ArrayList<String> mapValue = keyTags.get(id);
            if(mapValue == null){
                mapValue = new ArrayList<>();
                keyTags.put(id, mapValue);
            }
            // A size is listed once per id, even when the same key is put again.
            if(!mapValue.contains(size)){
                mapValue.add(size);
            }
        }

        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }

        // The key just put is exempt, so it stays even if it alone exceeds maxSize.
        trimToSize(maxSize, key);
        return previous;
    }

    /**
     * @param maxSize the maximum size of the cache before returning. May be -1
     *                to evict even 0-sized elements.
     * @param keyTrim a key that is never evicted by this call, or null.
     */
    private void trimToSize(int maxSize, String keyTrim) {
        synchronized (this) {
            Iterator<Map.Entry<String, BitmapDrawable>> iterator = map.entrySet().iterator();
            // Stops once size fits maxSize. With -1, even zero-sized entries go, because a size of
            // 0 still exceeds -1.
            while (iterator.hasNext() && size > maxSize && !map.isEmpty()) {
                Map.Entry<String, BitmapDrawable> toEvict = iterator.next();
                String key = toEvict.getKey();
                if(keyTrim != null && keyTrim.equals(key))
                {
                    continue;
                }

                BitmapDrawable value = toEvict.getValue();
                size -= safeSizeOf(key, value);
                iterator.remove();

                // Undoes the tag bookkeeping of put, and drops the id once its last size is gone.
                String[] spl = key.split("@");
                if(spl.length > 1){
                    String id = spl[0];
                    String size = spl[1];
                    ArrayList<String> mapValue = keyTags.get(id);
                    if(mapValue != null){
                        mapValue.remove(size);
                        if(mapValue.isEmpty()){
                            keyTags.remove(id);
                        }
                    }
                }

                // Runs while still holding the lock, as entryRemoved's contract says.
                entryRemoved(true, key, value, null);
            }
        }
    }

    public boolean containsKey(String key){
        if(map.containsKey(key)) return true;
        return false;
    }


    /**
     * Removes the entry for {@code key} if it exists.
     *
     */
    public final BitmapDrawable remove(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        BitmapDrawable previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        if (previous != null) {
            String[] spl = key.split("@");
            if(spl.length > 1){
                String id = spl[0];
                String size = spl[1];
                ArrayList<String> mapValue = keyTags.get(id);
                if(mapValue != null){
                    mapValue.remove(size);
                    if(mapValue.isEmpty()){
                        keyTags.remove(id);
                    }
                }
            }
            // Runs outside the lock, unlike evictions.
            entryRemoved(false, key, previous, null);
        }

        return previous;
    }

    /**
     * Called for entries that have been evicted or removed. This method is
     * invoked when a value is evicted to make space, removed by a call to
     * {@link #remove}, or replaced by a call to {@link #put}. The default
     * implementation does nothing.
     * <p>
     * <p>Evictions call this method while holding the cache's lock; removals
     * and replacements call it without synchronization.
     *
     * @param evicted  true if the entry is being removed to make space, false
     *                 if the removal was caused by a {@link #put} or {@link #remove}.
     * @param newValue the new value for {@code key}, if it exists. If non-null,
     *                 this removal was caused by a {@link #put}. Otherwise it was caused by
     *                 an eviction or a {@link #remove}.
     */
    public void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {}

    /**
     * Rejects negative sizes, which would let size drift below the real total.
     */
    private int safeSizeOf(String key, BitmapDrawable value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }

    /**
     * Returns the size of the entry for {@code key} and {@code value} in
     * user-defined units.  The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     * <p>
     * <p>An entry's size must not change while it is in the cache.
     */
    public int sizeOf(String key, BitmapDrawable value) {
        return 1;
    }

    /**
     * Clear the cache, calling {@link #entryRemoved} on each removed entry.
     */
    public final void evictAll() {
        // -1 keeps trimming until the map is empty, because even a size of 0 exceeds it.
        trimToSize(-1, null); // -1 will evict 0-sized elements
    }

    /**
     * For caches that do not override {@link #sizeOf}, this returns the number
     * of entries in the cache. For all other caches, this returns the sum of
     * the sizes of the entries in this cache.
     */
    public final synchronized int size() {
        return size;
    }

    /**
     * For caches that do not override {@link #sizeOf}, this returns the maximum
     * number of entries in the cache. For all other caches, this returns the
     * maximum sum of the sizes of the entries in this cache.
     */
    public final synchronized int maxSize() {
        return maxSize;
    }

}
