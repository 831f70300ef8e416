package app.image.cache;

import java.util.concurrent.Callable;

/**
 * Rebuilds the journal file when the redundant operation count grows too large.
 */
public class JournalCleanupTask implements Callable<Void> {
    /** Parent disk cache managing the journal */
    public final DiskLruCache diskCache;

    /**
     * @param instance Disk cache instance to clean up
     */
    public JournalCleanupTask(DiskLruCache instance) {
        this.diskCache = instance;
    }

    @Override
    public Void call() throws Exception {
        // Locks the cache instance itself for the whole check-and-rebuild, so the journal state
        // can't change between the check and the rebuild.
        synchronized (diskCache) {
            if (DiskLruCache.getJournalWriter(diskCache) == null) {
                // No journal writer; nothing to do.
                return null;
            }
            DiskLruCache.processJournal(diskCache);
            if (DiskLruCache.journalRebuildRequired(diskCache)) {
                DiskLruCache.rebuildJournal(diskCache);
                // The count is reset only after a rebuild, so the next check starts from zero.
                DiskLruCache.setRedundantOpCount(diskCache, 0);
            }
            return null;
        }
    }
}
