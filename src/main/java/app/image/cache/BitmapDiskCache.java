/*
 * Two-level bitmap cache. put stores a bitmap in an access-ordered in-memory map, evicts the least
 * recently used entries once their summed byte size passes maxSize, and then writes a PNG copy to
 * a DiskLruCache keyed by the MD5 hex of String.valueOf(id). get answers from memory first;
 * otherwise it decodes the disk copy, without adding it back to memory. The disk cache is opened
 * in the constructor and reopened by clear. lock guards diskCache, and the opening flag makes disk
 * reads wait until an open attempt has finished.
 */
package app.image.cache;

import app.util.StorageUtils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BitmapDiskCache {
    public static final int DEFAULT_INDEX = 0;
    /**
     * PNG is lossless, so Bitmap.compress ignores this quality value for COMPRESS_FORMAT.
     */
    public static final int COMPRESS_QUALITY = 70;
    public static final String TAG = "MemoryCache";
    public static String DIRECTORY_NAME = "avatar_cache";
    /** Maximum disk cache size in bytes: 10 MB */
    public static final int DISK_SIZE_LIMIT = 10 * 1024 * 1024;
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /**
     * Monitor guarding diskCache and opening; getFromDisk waits on it, and openDiskCache and clear
     * notify it.
     */
    public final Object lock = new Object();
    public DiskLruCache diskCache;
    /**
     * Starts true so getFromDisk blocks until the constructor's openDiskCache call finishes;
     * openDiskCache sets it false even when no cache could be opened.
     */
    public boolean opening = true;
    /**
     * Running sum of bytes passed to putToDisk, used only for the log line; remove and clear never
     * decrease it.
     */
    public long totalBytes = 0;

    /**
     * The third constructor argument true makes the LinkedHashMap access-ordered, so each get
     * moves an entry to the end and iteration starts at the least recently used one.
     */
    public Map<Object, Bitmap> memoryCache = Collections.synchronizedMap(new LinkedHashMap<Object, Bitmap>(10, 1.5f, true));
    /**
     * Sum of sizeOf over the bitmaps in memoryCache, kept in step by put, trimToSize, remove and
     * clear.
     */
    public long currentSize = 0;
    /**
     * Byte limit for memoryCache; the constructor replaces this 1,000,000 with 5,000,000.
     */
    public long maxSize = 1000*1000; // 1MB default

    public Set<SoftReference<Bitmap>> reusableBitmaps;

    public BitmapDiskCache() {
        setMaxSize(5000000); // Initial size

        reusableBitmaps =
                Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

        // opening is always true here, so the disk cache is always opened; if that fails,
        // diskCache stays null and disk reads and writes are skipped.
        if(opening){
            try {
                openDiskCache();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public long sizeOf(Bitmap value)
    {
        if(value == null) return 0;
        // Bytes per row times rows: a 100x100 ARGB_8888 bitmap typically has 400 row bytes, giving
        // 40,000.
        return value.getRowBytes() * value.getHeight();
    }

    public void put(Object id, Bitmap bitmap){
        try{
            // When the id is already cached, the old bitmap's size is subtracted first, so a
            // replacement isn't counted twice.
            if(memoryCache.containsKey(id))
                currentSize -= sizeOf(memoryCache.get(id));
            memoryCache.put(id, bitmap);
            currentSize += sizeOf(bitmap);

            // Trimming happens before the disk write, and any Throwable from either step is
            // printed and swallowed, so put never throws.
            trimToSize();
            // putToDisk keeps an existing disk entry for the same id, so a replaced bitmap only
            // changes the memory copy.
            putToDisk(String.valueOf(id), bitmap);
        }catch(Throwable th){
            th.printStackTrace();
        }
    }

    private void trimToSize() {
        // Example with maxSize 5,000,000: two 4,000,000-byte bitmaps sum to 8,000,000, so the
        // older is removed and currentSize drops to 4,000,000. A single bitmap larger than maxSize
        // is evicted too, because removal continues until the sum fits.
        if(currentSize > maxSize) {
            // Iterating a Collections.synchronizedMap view must hold the map's own monitor, or
            // concurrent puts can break the iterator.
            synchronized (memoryCache) {
                Iterator<Map.Entry<Object, Bitmap>> iter = memoryCache.entrySet().iterator();  // least recently accessed item will be the first one iterated
                while(iter.hasNext()) {
                    Map.Entry<Object, Bitmap> entry = iter.next();
                    currentSize -= sizeOf(entry.getValue());
                    iter.remove();
                    if(currentSize <= maxSize) break;
                }
            }
        }
    }
    public Bitmap get(Object id){
        if(memoryCache.containsKey(id))
            return memoryCache.get(id);
        else{
            // On a memory miss the disk copy is decoded, which may block until the disk cache has
            // finished opening; null comes back if neither level has the id.
            Bitmap bit = getFromDisk(String.valueOf(id));
            return bit;
        }
    }
    public void setMaxSize(long new_size) {
        maxSize = new_size;
    }

    public void remove(Object id) {
        // sizeOf(null) is 0, so removing an absent id leaves currentSize unchanged.
        currentSize -= sizeOf(memoryCache.remove(id));
        Iterator<Object> iter = memoryCache.keySet().iterator();
        while(iter.hasNext()) {
            Object cur = iter.next();
            if(cur.equals(id))
                iter.remove();
        }

        synchronized (lock) {
            // Uses the same MD5 key as putToDisk; skipped for a null id or when the disk cache is
            // missing or closed.
            if(diskCache != null && !diskCache.isClosed() && id != null) {
                try {
                    diskCache.remove(hashKeyForDisk(String.valueOf(id)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clear() {
        memoryCache.clear();
        currentSize = 0;

        synchronized (lock) {
            // Set again so that getFromDisk waits while the cache is deleted and reopened, until
            // openDiskCache clears it.
            opening = true;
            // Deleting and reopening both happen under lock. openDiskCache re-enters the same
            // monitor and resets opening, then notifies waiters once the new cache is in place.
            if(diskCache != null && !diskCache.isClosed()) {
                try {
                    diskCache.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nulling diskCache makes openDiskCache create a fresh instance instead of keeping
                // the deleted one.
                diskCache = null;
                try {
                    openDiskCache();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With no open disk cache there is nothing to rebuild, so opening is reset and
                // waiters are released straight away.
                opening = false;
                lock.notifyAll();
            }
        }
    }

    public void openDiskCache() throws IOException {
        synchronized (lock) {

            if (diskCache == null || diskCache.isClosed()) {
                File directory = new File(StorageUtils.getExternalStoragePath() + "/Vodi" + File.separator + DIRECTORY_NAME);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // The cache opens only when the directory's volume has more than DISK_SIZE_LIMIT
                // (10 MB) usable; otherwise diskCache stays null and every disk operation is
                // skipped.
                if (getUsableSpace(directory) > DISK_SIZE_LIMIT) {
                    try {
                        diskCache = DiskLruCache.open(directory, 1, 1, DISK_SIZE_LIMIT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached whether the open succeeded, failed or was skipped, so waiting getFromDisk
            // calls always proceed, finding diskCache null if no cache was opened.
            opening = false;
            lock.notifyAll();
        }
    }

    private void putToDisk(String data, Bitmap bitmap) {
        if (data == null || bitmap == null) {
            return;
        }

        totalBytes += bitmapByteCount(bitmap);
        ZippiLog.i("===> Memory cache - size: " + formatByteSize(bitmapByteCount(bitmap)) + ", total: " + formatByteSize(totalBytes));

        synchronized (lock) {
            if (diskCache != null) {
                OutputStream out = null;
                try {
                    String key = hashKeyForDisk(data);
                    DiskLruCache.Snapshot diskCacheValue = diskCache.get(key);
                    // An entry is written only when none exists for the key; otherwise the
                    // snapshot's stream is just closed and the stored image is kept.
                    if (diskCacheValue == null) {
                        DiskLruCache.Editor editor = diskCache.edit(key);
                        // When edit returns null, nothing is written for this call.
                        if (editor != null) {
                            out = editor.newOutputStream(DEFAULT_INDEX);
                            bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, out);
                            editor.commit();
                            out.close();
                        }
                    } else {
                        diskCacheValue.getInputStream(DEFAULT_INDEX).close();
                    }

                } catch(IOException e){
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private Bitmap getFromDisk(String data) {
        Bitmap bitmap = null;
        String key = hashKeyForDisk(data);
        synchronized (lock) {
            // A loop rather than a single wait, so a spurious wakeup, or a clear that sets opening
            // again, sends the thread back to waiting; an interrupt is printed and the loop
            // continues.
            while (opening) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (diskCache != null) {
                try {
                    DiskLruCache.Snapshot diskCacheValue = diskCache.get(key);
                    if (diskCacheValue != null) {
                        InputStream inputStream = diskCacheValue.getInputStream(DEFAULT_INDEX);
                        if (inputStream != null) {
                            // The snapshot stream is cast to FileInputStream so that its
                            // descriptor can be passed to BitmapFactory.
                            FileDescriptor fileDescriptor = ((FileInputStream) inputStream).getFD();
                            // MAX_VALUE bounds make calculateInSampleSize return 1, so the image
                            // decodes at full size and stays eligible for inBitmap reuse.
                            bitmap = decodeBitmap(fileDescriptor, Integer.MAX_VALUE, Integer.MAX_VALUE, this);
                            inputStream.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }
    }

    private int bitmapByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            // MD5 gives 16 bytes, hence a 32-character lowercase hex key; without MD5, the decimal
            // String.hashCode is used instead.
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255: byte -1 gives "ff" rather than
            // "ffffffff", and byte 10 gives "a", which is padded to "0a" below.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    private Bitmap decodeBitmap(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, BitmapDiskCache mCache) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the header into outWidth and outHeight and returns no bitmap.
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;                    // Tell to gc that whether it needs free memory, the Bitmap can be cleared
        // Called after inSampleSize is set, because canUseForInBitmap rejects any sample size
        // other than 1.
        addInBitmapOptions(options, mCache);

        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 2000-high, 1000-wide image with a 500x500 request has halves 1000 and 500;
        // 1000/1 > 500 doubles the size to 2, then 500 and 250 are not above 500, so 2 is
        // returned. The result is always a power of two, and 1 when the image fits.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Double inSampleSize while either sampled half dimension still
            // exceeds the requested size.
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @TargetApi(11)
    public static void addInBitmapOptions(BitmapFactory.Options options, BitmapDiskCache mCache) {
        // getReusableBitmap accepts only mutable candidates, so decoding mutable output lets this
        // bitmap be reused later.
        options.inMutable = true;

        if(mCache != null) {
            // Try and find a bitmap to use for inBitmap
            Bitmap inBitmap = mCache.getReusableBitmap(options);

            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
    }

    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        Bitmap bitmap = null;

        // The emptiness check runs outside the lock as a quick exit; iteration then holds the
        // set's monitor, as synchronizedSet requires.
        if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
            synchronized (reusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;

                while (iterator.hasNext()) {
                    item = iterator.next().get();

                    // Entries whose referent was cleared, or which are immutable, are dropped in
                    // the else branch; a matching bitmap is removed from the set so two decodes
                    // can't share it.
                    if (null != item && item.isMutable()) {
                        if (canUseForInBitmap(item, options)) {
                            bitmap = item;

                            // Remove from reusable set so it can't be used again
                            iterator.remove();
                            break;
                        }
                    } else {
                        // Remove from the set if the reference has been cleared.
                        iterator.remove();
                    }
                }
            }
        }
        return bitmap;
    }

    public static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        // The dimensions must match exactly and the inSampleSize must be 1
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight
                && targetOptions.inSampleSize == 1;
    }

    public static String formatByteSize(long bytes) {
        if(bytes <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // digitGroups is the floor of log base 1024: 1536 gives 1, so it prints as 1.5 KB; bytes
        // at or below zero print as 0.
        int digitGroups = (int) (Math.log10(bytes)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
