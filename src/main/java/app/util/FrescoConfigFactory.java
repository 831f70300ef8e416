/*
 * Builds the Fresco image pipeline configuration: an OkHttp-backed network layer, a bitmap memory
 * cache capped at one eighth of the maximum heap, and separate disk caches for small and normal
 * images. The disk caches go under the external cache directory when one can be found, otherwise
 * under the app's internal cache. Bitmaps are decoded as RGB_565 with a progressive JPEG config.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;

public class FrescoConfigFactory {

    /**
     * Cast to int; a 256 MiB heap gives 268435456 bytes and so a 32 MiB memory cache.
     */
    public static final int MAX_HEAP_SIZE = (int)Runtime.getRuntime().maxMemory();
    public static final int MEMORY_CACHE_SIZE = MAX_HEAP_SIZE/8;
    /**
     * Shifting by 20 multiplies by 1048576, so these are 5, 10, 10, 30 and 50 MiB; the low-disk
     * limits apply when the device reports low or very low free space.
     */
    public static final int VERY_LOW_DISK_SMALL_SIZE = (5 << 20);
    public static final int LOW_DISK_SMALL_SIZE = (10 << 20);
    public static final int VERY_LOW_DISK_NORMAL_SIZE = (10 << 20);
    public static final int LOW_DISK_NORMAL_SIZE = (30 << 20);
    public static final int MAX_DISK_CACHE_SIZE = (50 << 20);
    public static final String SMALL_IMAGE_DIR_NAME = ".images_small";
    public static final String NORMAL_IMAGE_DIR_NAME = ".images_normal";

    public static ImagePipelineConfig buildImagePipelineConfig(Context context) {

        // memory
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier;
        // Only total bytes are bounded; entry counts and single-entry size are left unlimited.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MEMORY_CACHE_SIZE,// Max total size of elements in the cache
                Integer.MAX_VALUE,// Max entries in the cache
                MEMORY_CACHE_SIZE,// Max total size of elements in eviction queue
                Integer.MAX_VALUE,                // Max length of eviction queue
                Integer.MAX_VALUE);               // Max cache entry size

        bitmapCacheParamsSupplier = new MemoryCacheParamsSupplier(bitmapCacheParams);

        File directory = null;
        // Uses external cache storage when it is mounted and available, otherwise the app's
        // internal cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = getDiskCacheDirectory(context);
        }
        // getDiskCacheDirectory returns null when no external path can be built, and
        // getExternalCacheDir can itself return null, so both cases land on the internal cache.
        if (directory == null) {
            directory = context.getCacheDir();
        }

        // Both caches share the base directory and the 50 MiB ceiling, but the small-image cache
        // shrinks further when disk space is low: 10 and 5 MiB against 30 and 10 MiB for normal
        // images.
        DiskCacheConfig smallThumbnailCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(directory)
                .setBaseDirectoryName(SMALL_IMAGE_DIR_NAME)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(LOW_DISK_SMALL_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(VERY_LOW_DISK_SMALL_SIZE)
                .build();

        DiskCacheConfig mainDiskConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(directory)
                .setBaseDirectoryName(NORMAL_IMAGE_DIR_NAME)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(LOW_DISK_NORMAL_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(VERY_LOW_DISK_NORMAL_SIZE)
                .build();


        // PassThroughInterceptor is registered as an application interceptor, so it sees each
        // request the pipeline sends through this client.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new PassThroughInterceptor())
                .build();

        SimpleProgressiveJpegConfig pjpegConfig = new SimpleProgressiveJpegConfig();

        return OkHttpImagePipelineConfigFactory.newBuilder(context, client)
                .setProgressiveJpegConfig(pjpegConfig)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(Build.VERSION.SDK_INT > 19)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setMainDiskCacheConfig(mainDiskConfig)
                .setSmallImageDiskCacheConfig(smallThumbnailCacheConfig)
                .build();
    }

    /**
     * Tries ExternalCacheResolver first and catches Throwable, so errors are covered as well as
     * exceptions. On failure it builds <external storage>/Android/data/<package>/cache from
     * StorageUtils, returning null if that throws IOException. The returned path need not exist
     * yet, and it can be null when getExternalCacheDir gives null.
     */
    public static File getDiskCacheDirectory(Context context) {
        File external;
        try {
            external = ExternalCacheResolver.getExternalCacheDirectory(context);
        } catch (Throwable t) {
            try {
                external = new File(TextUtils.join(File.separator, new String[]{StorageUtils.getExternalStoragePath(), "Android", "data" , context.getPackageName(), "cache"}));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return external;
    }

    /**
     * getExternalCacheDir appeared in API 8, hence the annotation. If it throws, the same path is
     * built by hand, and a failing StorageUtils call gives null.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static class ExternalCacheResolver {
        public static File getExternalCacheDirectory(Context context) {
            File file;
            try {
                file = context.getExternalCacheDir();
            } catch (Exception ex) {
                String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
                try {
                    file = new File(StorageUtils.getExternalStoragePath() + cacheDirPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }

            return file;
        }
    }
}
