/*
 * Keeps files on disk under string keys in a size-bounded cache. open reads the journal back into
 * lruEntries and size. edit hands out an Editor whose dirty files completeEdit renames into place,
 * get opens the clean files as a Snapshot, and remove or trimToSize drop entries; each of these
 * steps appends a journal line. get, edit, completeEdit, remove and trimToSize are synchronized on
 * the cache, and a single-threaded executor runs the queued cleanup tasks.
 */
package app.image.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-bounded cache of files on disk, by key, that drops the least recently used entries past
 * its size. Each entry holds valueCount files, "key.index" in the directory. A journal records
 * each edit (DIRTY), finished write (CLEAN key sizes), removal (REMOVE) and read (READ), so the
 * cache is rebuilt from it when opened again; JournalCleanupTask compacts it when it has grown.
 */
public final class DiskLruCache {

    /**
     * The live journal, read by open and appended to afterward; JOURNAL_FILE_TMP is written in
     * full by rebuildJournal and then renamed over it.
     */
    public static final String JOURNAL_FILE = "journal";
    public static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * First header line; readJournal also requires the next two lines to equal appVersion and
     * valueCount.
     */
    public static final String MAGIC = "app.image.cache.DiskLruCache";
    /**
     * Count of redundant journal lines at which scheduleCleanup submits a cleanup task.
     */
    public static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    public final File directory;
    public final File journalFile;
    public final int appVersion;
    public final int valueCount;
    public final long maxSize;
    /**
     * Sum in bytes of the recorded lengths of finished entries' clean files; compared with maxSize
     * to decide on trimming.
     */
    public long size;
    public Writer journalWriter;
    /**
     * Journal lines beyond one per live entry: each READ, superseded CLEAN and REMOVE line adds
     * one.
     */
    public int redundantOpCount;
    /**
     * Access order (third argument true): get and put move a key to the end, so iteration starts
     * at the least recently used entry, which is the one trimToSize evicts. Replaying READ lines
     * in readJournal restores this order after a reopen.
     */
    public final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * At most one thread, created on demand and ended after 60 idle seconds; the unbounded queue
     * makes submitted cleanup tasks run one at a time, in order.
     */
    public final ExecutorService executorService = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Touches no file; open is what reads or writes the journal.
     */
    public DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        journalFile = new File(directory, JOURNAL_FILE);
    }

    /**
     * Opens the cache in the directory, reading back its journal; a journal of another version or
     * one that can't be read starts the cache empty.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Checked before anything is created on disk.
        if (maxSize <= 0 || valueCount <= 0) throw new IllegalArgumentException("maxSize and valueCount must be positive");
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                // Any IOException from the replay, a header mismatch included, leads to the catch
                // below.
                cache.readJournal();
                // Append mode, so new lines follow the replayed ones.
                cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
                return cache;
            } catch (IOException e) {
                // The writer is still null here, so close returns at once and delete then removes
                // every file in the directory, entries included, before a fresh empty cache is
                // built.
                cache.delete();
                directory.mkdirs();
                cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
            }
        }
        // Reached for a missing or discarded journal: writes a header-only journal and opens the
        // writer.
        cache.rebuildJournal();
        return cache;
    }

    public void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile));
        try {
            // Example: a journal written with valueCount 1, read by a cache opened with valueCount
            // 2, fails on its third line, and open discards the whole cache.
            if (!MAGIC.equals(reader.readLine()) || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            int lines = 0;
            for (String line; (line = reader.readLine()) != null; lines++) {
                // Fields are split on spaces, so a key holding a space is cut at it.
                String[] parts = line.split(" ");
                if (parts.length < 2) throw new IOException("unexpected journal line: " + line);
                String key = parts[1];
                if (parts[0].equals("REMOVE")) {
                    lruEntries.remove(key);
                    continue;
                }
                // CLEAN, DIRTY and READ lines all create the entry if absent; the lookup also
                // moves it to the end of the access order.
                Entry entry = lruEntries.get(key);
                if (entry == null) {
                    entry = new Entry(key);
                    lruEntries.put(key, entry);
                }
                // A CLEAN line whose count of lengths is not valueCount falls through to the last
                // branch and fails the whole journal.
                if (parts[0].equals("CLEAN") && parts.length == 2 + valueCount) {
                    entry.readable = true;
                    // A DIRTY line followed by a CLEAN one is a finished edit, so the open editor
                    // is cleared.
                    entry.currentEditor = null;
                    for (int i = 0; i < valueCount; i++) entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } else if (parts[0].equals("DIRTY")) {
                    entry.currentEditor = new Editor(entry);
                } else if (!parts[0].equals("READ")) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
            // Example: body lines DIRTY a, CLEAN a 10, READ a, CLEAN b 5 are 4 lines for 2
            // entries, so 2 are redundant.
            redundantOpCount = lines - lruEntries.size();
        } finally {
            reader.close();
        }
        // Entries left dirty by a crash are dropped with their files.
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                // Only entries without an open edit count toward size.
                for (int t = 0; t < valueCount; t++) size += entry.lengths[t];
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                // Removed through the iterator so the loop over lruEntries stays valid.
                i.remove();
            }
        }
    }

    /**
     * Writes a journal of the current entries only, replacing the old one.
     */
    public synchronized void rebuildJournal() throws IOException {
        // Closes the append writer first, so the old journal isn't written to while it is
        // replaced.
        if (journalWriter != null) journalWriter.close();
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        Writer writer = new BufferedWriter(new FileWriter(tmp));
        try {
            writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n");
            for (Entry entry : lruEntries.values()) {
                // An entry under edit is written as DIRTY, so its later CLEAN or REMOVE line still
                // pairs with an open edit on replay; getLengths supplies the leading space.
                writer.write(entry.currentEditor != null ? "DIRTY " + entry.key + "\n" : "CLEAN " + entry.key + entry.getLengths() + "\n");
            }
        } finally {
            writer.close();
        }
        // The new journal takes the old one's name only after it has been fully written and
        // closed.
        if (!tmp.renameTo(journalFile)) throw new IOException("cannot write journal " + journalFile);
        // redundantOpCount is left as it was; setRedundantOpCount is how it gets changed from
        // outside.
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
    }

    /**
     * Returns the entry's files for reading, or null if there is no finished entry for the key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // An entry whose first edit is still open is not readable; one that is being edited again
        // still reads its old clean files.
        if (entry == null || !entry.readable) return null;
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) ins[i] = new FileInputStream(entry.getCleanFile(i));
        } catch (IOException e) {
            // Closes the streams opened before the failure, such as a clean file deleted from
            // outside, and reports a miss.
            for (InputStream in : ins) if (in != null) in.close();
            return null;
        }
        redundantOpCount++;
        // Buffered, not flushed; the next flush, edit or completeEdit pushes it to disk.
        journalWriter.append("READ ").append(key).append('\n');
        scheduleCleanup();
        return new Snapshot(ins);
    }

    /**
     * Returns an editor for the key's entry, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // A new key gets its entry at once, but the entry stays unreadable until the edit commits.
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            // Only one editor per key at a time.
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        journalWriter.write("DIRTY " + key + "\n");
        // Flushed before the caller writes any dirty file, so after a crash the DIRTY line is what
        // makes readJournal delete the partial files.
        journalWriter.flush();
        return editor;
    }

    public synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // A missing dirty file makes success false for this index and every later one, while
            // earlier indices have already been renamed into place.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                // Example: replacing a 100-byte file with a 40-byte one lowers size by 60.
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
                success = false;
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of an entry that was readable before keeps it with its files; a failed
        // first edit removes the entry from the map.
        if (success || entry.readable) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.getLengths() + "\n");
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + "\n");
        }
        journalWriter.flush();
        // Cleanup is queued rather than run, so the caller isn't held up by trimming.
        if (size > maxSize || journalRebuildRequired(this)) scheduleCleanup();
    }

    public synchronized void remove(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        // Unknown keys and entries under edit are skipped without notice.
        if (entry == null || entry.currentEditor != null) return;
        for (int i = 0; i < valueCount; i++) {
            entry.getCleanFile(i).delete();
            size -= entry.lengths[i];
        }
        redundantOpCount++;
        // Not flushed here; the line reaches disk with the writer's next flush.
        journalWriter.append("REMOVE ").append(key).append('\n');
        lruEntries.remove(key);
    }

    /**
     * Drops the least recently used entries until the cache fits its size.
     */
    public synchronized void trimToSize() throws IOException {
        while (size > maxSize) {
            Entry toEvict = null;
            // Iteration follows access order, so the first entry without an open edit is the least
            // recently used one that can go.
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor == null) {
                    toEvict = entry;
                    break;
                }
            }
            // When every entry is being edited the loop stops, leaving size above maxSize.
            if (toEvict == null) break;
            remove(toEvict.key);
        }
    }

    public void scheduleCleanup() {
        // Reads size and redundantOpCount without the lock; each qualifying call queues another
        // task.
        if (size > maxSize || redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD) {
            executorService.submit(new JournalCleanupTask(this));
        }
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    public void checkNotClosed() {
        // Not synchronized itself; get, edit and flush call it while holding the lock.
        if (journalWriter == null) throw new IllegalStateException("cache is closed");
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        // Trims in the calling thread before flushing, so the REMOVE lines this writes are flushed
        // too.
        trimToSize();
        journalWriter.flush();
    }

    public synchronized void close() throws IOException {
        if (journalWriter == null) return;
        // Iterates a copy because completeEdit may remove entries from lruEntries.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            // Abandons open edits: their dirty files are deleted, and entries with no committed
            // version are removed.
            if (entry.currentEditor != null) completeEdit(entry.currentEditor, false);
        }
        trimToSize();
        journalWriter.close();
        // Null marks the cache closed for isClosed and checkNotClosed.
        journalWriter = null;
    }

    /**
     * Closes the cache and deletes its directory with all it holds.
     */
    public void delete() throws IOException {
        // Closes first so the journal writer is released before its file is deleted.
        close();
        deleteContents(directory);
        directory.delete();
    }

    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or can't be read.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }

    public static Writer getJournalWriter(DiskLruCache cache) {
        // Null once the cache is closed.
        return cache.journalWriter;
    }

    /**
     * Applies the size limit that the journal's entries have to keep.
     */
    public static void processJournal(DiskLruCache cache) throws IOException {
        // Only the size limit is applied; the journal itself is left as it is.
        cache.trimToSize();
    }

    /**
     * The journal is compacted once it holds many lines that no longer tell anything.
     */
    public static boolean journalRebuildRequired(DiskLruCache cache) {
        // Example: 2500 redundant lines with 3000 entries gives false and with 400 entries gives
        // true; below 2000 it is false however few entries there are.
        return cache.redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && cache.redundantOpCount >= cache.lruEntries.size();
    }

    public static void rebuildJournal(DiskLruCache cache) throws IOException {
        cache.rebuildJournal();
    }

    public static void setRedundantOpCount(DiskLruCache cache, int count) {
        cache.redundantOpCount = count;
    }

    /**
     * The files of an entry, open for reading.
     */
    public static final class Snapshot {
        /**
         * One stream per index, in index order; nothing in Snapshot closes them, so the caller has
         * to.
         */
        public final InputStream[] ins;

        public Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            // index runs from 0 to valueCount - 1.
            return ins[index];
        }
    }

    /**
     * Writes an entry's files; commit makes them the entry's.
     */
    public final class Editor {
        public final Entry entry;

        public Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Each call starts the dirty file over; completeEdit measures the file's length, so
            // the caller closes this stream before commit.
            return new FileOutputStream(entry.getDirtyFile(index));
        }

        public void commit() throws IOException {
            // Runs under the cache's lock; a missing dirty file turns the commit into a failed
            // edit.
            completeEdit(this, true);
        }
    }

    public final class Entry {
        public final String key;
        /**
         * Lengths of the committed clean files, indexed like the files.
         */
        public final long[] lengths;
        /**
         * True once any edit of the entry has committed.
         */
        public boolean readable;
        /**
         * Non-null while an edit is open; edit refuses a second one.
         */
        public Editor currentEditor;

        public Entry(String key) {
            this.key = key;
            lengths = new long[valueCount];
        }

        public String getLengths() {
            StringBuilder result = new StringBuilder();
            // Example: lengths {10, 20} give " 10 20", the tail of a CLEAN line.
            for (long length : lengths) result.append(' ').append(length);
            return result.toString();
        }

        public File getCleanFile(int i) {
            // Example: key "abc" at index 0 is the file "abc.0".
            return new File(directory, key + "." + i);
        }

        public File getDirtyFile(int i) {
            // Written through Editor and renamed to the clean name when a commit succeeds.
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
