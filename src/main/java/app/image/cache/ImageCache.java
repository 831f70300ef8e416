package app.image.cache;

import app.util.FileUtils;
import app.util.StorageUtils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;

import com.valretia.zippie.ZippieApplication;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class holds our bitmap caches (memory and disk).
 */
public class ImageCache
{
	public static final String	TAG							= "ImageCache";
	/**
	 * Unit is kilobytes, the same unit setMemCacheSizePercent stores, so this is 3072; createCache
	 * overwrites it.
	 */
	public static final int	DEFAULT_MEM_CACHE_SIZE		= 1024 * 3;// 3MB
	public static final int	DEFAULT_DISK_CACHE_SIZE		= 1024 * 1024 * 10;// 10MB
	public static final int	DEFAULT_COMPRESS_QUALITY	= 70;
	public static final int	DEFAULT_VALUE_INDEX			= 0;

	public static final boolean				DEFAULT_MEM_CACHE_ENABLED	= true;
	public static final boolean				DEFAULT_DISK_CACHE_ENABLED	= true;
	public static final boolean				DEFAULT_INIT_DISK_CACHE_ON_CREATE = false;
	public static final CompressFormat DEFAULT_COMPRESS_FORMAT		= CompressFormat.JPEG;
	public ImageCache.CacheParams				mCacheParams;
	public final Object						mLock						= new Object();
	public DiskLruCache						mDiskLruCache;
	public SizedLruCache						mMemoryCache;
	public Set<SoftReference<Bitmap>>			mReusableBitmaps;

	/**
	 * True means disk cache setup is pending. getBitmapFromDiskCache waits while it is true,
	 * initDiskCache clears it and notifies, and clearCache sets it again.
	 */
	public boolean								mInitialized				= true;

	public static CompressFormat getDefaultCompressFormat()
	{
		return DEFAULT_COMPRESS_FORMAT;
	}

	/**
	 * Static helper method to get in instance
	 */
	public static ImageCache createCache()
	{
		final ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(ZippieApplication.instance, "cache_image");
		// One seventh of the memory class in MB, capped at 15, times 1024. Memory class 64 gives
		// 64 / 7 = 9, so 9216; memory class 128 gives 18, capped to 15, so 15360.
		final int total_cache = Math.min(15, ((ActivityManager) ZippieApplication.instance.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 7) * 1024;
		ZippiLog.v("total cache size-------->"+((ActivityManager) ZippieApplication.instance.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 7);
		cacheParams.memCacheSize = total_cache;
		return new ImageCache(cacheParams);
	}

	public ImageCache(ImageCache.CacheParams cacheParams)
	{
		init(cacheParams);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable()
	{
		return Environment.isExternalStorageRemovable();
	}

	public BitmapDrawable getBitmapFromMemCache(String key)
	{
		BitmapDrawable memValue = null;
		if (mMemoryCache != null)
		{
			memValue = mMemoryCache.get(key);
		}
		return memValue;
	}

	/**
	 * The field is nulled only after a successful close; on IOException the instance is kept and
	 * the error is only logged.
	 */
	public void close()
	{
		synchronized (mLock)
		{
			if (mDiskLruCache != null)
			{
				try
				{
					if (!mDiskLruCache.isClosed())
					{
						mDiskLruCache.close();
						mDiskLruCache = null;
					}
				}
				catch (IOException e)
				{
					ZippiLog.v("ImageCache:: close - " + e);
				}
			}
		}
	}

	public void removeFromMemoryCache(String data)
	{
		if (data == null)
		{
			return;
		}
		if (mMemoryCache != null)
		{
			mMemoryCache.remove(data);
		}
	}

	public void initDiskCache()
	{
		// Set up disk cache
		synchronized (mLock)
		{
			// Opens only when there is no open instance, so repeated calls leave a working cache
			// alone.
			if (mDiskLruCache == null || mDiskLruCache.isClosed())
			{
				File diskCacheDir = mCacheParams.cacheDir;
				if (mCacheParams.diskCacheEnabled && diskCacheDir != null)
				{
					if (!diskCacheDir.exists())
					{
						diskCacheDir.mkdirs();
					}
					// The disk cache is skipped unless free space exceeds its limit (10 MB by
					// default); reads then find mDiskLruCache null.
					if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize)
					{
						try
						{
							mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
						}
						catch (final IOException e)
						{
							// Dropping cacheDir makes later calls skip the disk cache instead of
							// retrying the failed open.
							mCacheParams.cacheDir = null;
							ZippiLog.v("ImageCache:: initDiskCache - " + e);
						}
					}
				}
			}
			// Runs whether or not the disk cache opened, so readers blocked in
			// getBitmapFromDiskCache always wake up.
			mInitialized = false;
			mLock.notifyAll();
		}
	}

	private void init(ImageCache.CacheParams cacheParams)
	{
		mCacheParams = cacheParams;
		// Set up memory cache
		if (mCacheParams.memoryCacheEnabled)
		{
				mReusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
			// Sized from the memory class here, not from cacheParams.memCacheSize: memory class 64
			// gives 9 * 1024 * 1024 = 9437184.
			mMemoryCache = new BitmapMemoryCache(this, Math.min(15, ((ActivityManager) ZippieApplication.instance.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 7) * 1024 * 1024);
			
		}
		// With the default false, disk reads block until initDiskCache is called, because
		// mInitialized starts true.
		if (cacheParams.initDiskCacheOnCreate)
		{
			// Set up disk cache
			initDiskCache();
		}
	}
	
	public void clearCache()
	{
		if (mMemoryCache != null)
		{
			mMemoryCache.evictAll();
		}
		synchronized (mLock)
		{
			// Makes disk readers wait while the disk cache is deleted and reopened; initDiskCache
			// clears the flag again.
			if (mDiskLruCache != null && !mDiskLruCache.isClosed())
			{
				mInitialized = true;
				try
				{
					mDiskLruCache.delete();
				}
				catch (IOException e)
				{
					ZippiLog.v("ImageCache:: clearCache - " + e);
				}
				mDiskLruCache = null;
				initDiskCache();
			}
		}
	}

	/**
	 * Flushes the disk cache associated with this ImageCache object. Note that this includes
	 * disk access so this should not be executed on the main/UI thread.
	 */
	public void flush()
	{
		synchronized (mLock)
		{
			if (mDiskLruCache != null)
			{
				try
				{
					mDiskLruCache.flush();
				}
				catch (IOException e)
				{
					ZippiLog.v("ImageCache:: flush - " + e);
				}
			}
		}
	}

	/**
	 * MD5 of the key's bytes in the default charset, as 32 lowercase hex chars. If MD5 is
	 * unavailable, the decimal hashCode is used. A null key throws.
	 */
	public static String hashKeyForDisk(String key)
	{
		String cacheKey;
		try
		{
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		}
		catch (NoSuchAlgorithmException e)
		{
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	public void addBitmapToCache(String data, BitmapDrawable value)
	{
		if (data == null || value == null)
		{
			return;
		}
		if (mMemoryCache != null)
		{
			if (CountingBitmapDrawable.class.isInstance(value))
			{
				((CountingBitmapDrawable) value).setDisplayed(true);
			}
			mMemoryCache.put(data, value);
		}

		// Disk writes are serialized with disk reads and with clearCache through mLock.
		synchronized (mLock)
		{
			if (mDiskLruCache != null)
			{
				final String key = hashKeyForDisk(data);
				OutputStream out = null;
				try
				{
					DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
					// An existing entry is never overwritten; only its snapshot stream is closed.
					if (snapshot == null)
					{
						// When edit returns null, nothing is written for this key.
						final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
						if (editor != null)
						{
							out = editor.newOutputStream(DEFAULT_VALUE_INDEX);
							if (value != null && value.getBitmap() != null)
							{
								value.getBitmap().compress(mCacheParams.compressFormat, mCacheParams.compressQuality, out);
							}
							editor.commit();
							out.close();
						}
					}
					else
					{
						snapshot.getInputStream(DEFAULT_VALUE_INDEX).close();
					}
				}
				catch (final IOException e)
				{
					ZippiLog.v("ImageCache:: addBitmapToCache - " + e);
				}
				catch (Exception e)
				{
					ZippiLog.v("ImageCache:: addBitmapToCache - " + e);
				}
				finally
				{
					try
					{
						if (out != null)
						{
							out.close();
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Get from disk cache.
	 * 
	 * @param data
	 *            Unique identifier for which item to get
	 * @return The bitmap, or null if not found
	 */
	public Bitmap getBitmapFromDiskCache(String data)
	{
		// Hashed the same way as in addBitmapToCache, so both map to the same disk entry.
		final String key = hashKeyForDisk(data);
		Bitmap bitmap = null;

		synchronized (mLock)
		{
			// wait releases mLock so initDiskCache can run; an interrupt is only logged and the
			// wait continues.
			while (mInitialized)
			{
				try
				{
					mLock.wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			if (mDiskLruCache != null)
			{
				InputStream inputStream = null;
				try
				{
					final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
					if (snapshot != null)
					{
						inputStream = snapshot.getInputStream(DEFAULT_VALUE_INDEX);
						if (inputStream != null)
						{
							// Assumes the snapshot stream is a FileInputStream, because decoding
							// goes through its descriptor.
							final FileDescriptor fileDescriptor = ((FileInputStream) inputStream).getFD();
							// MAX_VALUE bounds keep inSampleSize at 1, which canUseForInBitmap
							// requires before a bitmap can be reused.
							bitmap = decodeSampledBitmapFromDescriptor(fileDescriptor, Integer.MAX_VALUE, Integer.MAX_VALUE, ImageCache.this);
						}
					}
				}
				catch (final IOException e)
				{

					ZippiLog.v("ImageCache:: getBitmapFromDiskCache - " + e);
				}
				finally
				{
					try
					{
						if (inputStream != null)
						{
							inputStream.close();
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, ImageCache cache)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		// Calculate inSampleSize
		options.inSampleSize = ImageCache.calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;

		// Must come after inSampleSize is set, since canUseForInBitmap checks it.
		addInBitmapOptions(options, cache);

		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void addInBitmapOptions(BitmapFactory.Options options, ImageCache cache)
	{
		// inBitmap only works with mutable bitmaps so force the decoder to
		// return mutable bitmaps.
		// Try and find a bitmap to use for inBitmap
		options.inMutable = true;

		// A null cache only skips reuse; the decoder still returns a mutable bitmap.
		if (cache != null)
		{
			Bitmap inBitmap = cache.getBitmapFromReusableSet(options);

			if (inBitmap != null)
			{
				options.inBitmap = inBitmap;
			}
		}
	}

	/**
	 * @param options - BitmapFactory.Options with out* options populated
	 * @return Bitmap that case be used for inBitmap
	 */
	public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		if (mReusableBitmaps != null && !mReusableBitmaps.isEmpty())
		{
			// Iterating a synchronizedSet requires holding the set's own lock.
			synchronized (mReusableBitmaps)
			{
				final Iterator<SoftReference<Bitmap>> iterator = mReusableBitmaps.iterator();
				Bitmap item;

				while (iterator.hasNext())
				{
					item = iterator.next().get();
					if (null != item && item.isMutable())
					{
						// Check to see it the item can be used for inBitmap
						if (canUseForInBitmap(item, options))
						{
							bitmap = item;
							// Taken out of the set so the same bitmap is never handed to two
							// decodes.
							iterator.remove();
							break;
						}
					}
					else
					{
						// Remove from the set if the reference has been
						// cleared.
						iterator.remove();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Only an exact size match with an unsampled decode qualifies.
	 */
	public static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions)
	{
		// The dimensions must match exactly and the inSampleSize must be 1
		return candidate.getWidth() == targetOptions.outWidth && candidate.getHeight() == targetOptions.outHeight && targetOptions.inSampleSize == 1;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// For a 4000x3000 source and a 1000x1000 request, the halves are 2000 and 1500. 2000 / 1 >
		// 1000 raises the factor to 2; then 1000 and 750 are not larger, so the result is 2 and
		// the image decodes at 2000x1500.
		if (height > reqHeight || width > reqWidth)
		{
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Get a usable cache directory (external if available, internal otherwise).
	 * 
	 * @param context - The context to use
	 * @param uniqueName - A unique directory name to append to the cache dir
	 * @return The cache dir
	 */
	public static File getDiskCacheDir(Context context, String uniqueName)
	{
		// Check if media is mounted or storage is built-in, if so, try and use
		// external cache dir
		// otherwise use internal cache dir
		final File externalCacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable() ? getExternalCacheDir(context) : null;
		final String cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
		// External storage is chosen when it is mounted or not removable; otherwise, or when its
		// path can't be resolved, the internal cache dir is used.
		return new File(cachePath + File.separator + uniqueName);
	}

	public static String bytesToHexString(byte[] bytes)
	{
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 0xFF stops negative bytes from sign-extending. Single digits get a
			// leading zero, so 0x0A becomes "0a" and every byte gives two chars.
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1)
			{
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static class CacheParams
	{
		public int					memCacheSize			= DEFAULT_MEM_CACHE_SIZE;
		public int					diskCacheSize			= DEFAULT_DISK_CACHE_SIZE;
		public File					cacheDir;
		public CompressFormat		compressFormat			= getDefaultCompressFormat();
		public int					compressQuality			= DEFAULT_COMPRESS_QUALITY;
		public boolean				memoryCacheEnabled		= DEFAULT_MEM_CACHE_ENABLED;
		public boolean				diskCacheEnabled		= DEFAULT_DISK_CACHE_ENABLED;
		public boolean				initDiskCacheOnCreate	= DEFAULT_INIT_DISK_CACHE_ON_CREATE;

		/**
		 * Create a set of image cache parameters.
		 * @param context The context to use
		 * @param uniqueName A unique name that will be appended to the cache
		 *            directory to be used for disk caching
		 */
		public CacheParams(Context context, String uniqueName)
		{
			cacheDir = ImageCache.getDiskCacheDir(context, uniqueName);
		}

		/**
		 * Sets the memory cache size based on a percentage of the max available
		 * VM memory. Eg. setting percent to 0.2 would set the memory cache to
		 * one fifth of the available memory. Throws
		 * {@link IllegalArgumentException} if percent is < 0.01 or > .8.
		 * memCacheSize is stored in kilobytes instead of bytes.
		 * 
		 * @param percent Percent of available app memory to use to size memory
		 *            cache
		 */
		public void setMemCacheSizePercent(float percent)
		{
			// Both bounds are inclusive.
			if (percent < 0.01f || percent > 0.8f)
			{
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be " + "between 0.01 and 0.8 (inclusive)");
			}
			// Stored in KB: 0.2 with a 64 MiB heap gives 0.2 * 67108864 / 1024 = 13107.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/**
	 * Returns the app's external cache dir, falling back to the same path under
	 * the external storage root.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context)
	{
		try
		{
			// Any exception here falls through to the hand-built path below.
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null && externalCacheDir.exists())
			{
				return externalCacheDir;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
		File fallbackDir = new File(cachePath);
		if (!fallbackDir.exists())
		{
			try
			{
				FileUtils.createDirectory(fallbackDir);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			// Returns null when the external storage path can't be resolved.
			return new File(StorageUtils.getExternalStoragePath() + cachePath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File path)
	{
		// Space available to this app, in bytes.
		return path.getUsableSpace();
	}

	/**
	 * Get the size in bytes of a bitmap in a BitmapDrawable.
	 * @param value
	 * @return size in bytes
	 */
	public static int getBitmapSize(BitmapDrawable value)
	{
		// value must hold a bitmap, or this throws.
		return value.getBitmap().getByteCount();
	}
}
