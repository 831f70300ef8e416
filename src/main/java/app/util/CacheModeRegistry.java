/*
 * Remembers which CacheMode each URL was last registered with, keyed by the URL's hashCode, so two
 * URLs with equal hashes share one entry.
 */
package app.util;

import com.valretia.zippie.enums.CacheMode;

import java.util.LinkedHashMap;

public class CacheModeRegistry {

	public static final CacheModeRegistry instance = new CacheModeRegistry();
	public final LinkedHashMap<Integer, CacheMode> modeByHash = new LinkedHashMap<Integer, CacheMode>();

	public static CacheModeRegistry getInstance() {
		return instance;
	}

	/**
	 * Returns true only when the URL is already present with the same mode; a new URL is stored
	 * and returns false, and a different mode returns false without replacing the stored one.
	 */
	public boolean checkAndPut(final String url, final CacheMode mode) {

		final int imgId = url.hashCode();
		final boolean containsKey = modeByHash.containsKey(imgId);

		if (!containsKey) {
			modeByHash.put(imgId, mode);
			return (false);
		} else {
			if (modeByHash.get(imgId) == mode) {
				return (true);
			} else {
				return (false);
			}
		}

	}

	public void remove(final String url) {

		final int imgId = url.hashCode();

		if (modeByHash.containsKey(imgId)) {
			modeByHash.remove(imgId);
		}

	}

	public void clear() {
		modeByHash.clear();
	}

}
