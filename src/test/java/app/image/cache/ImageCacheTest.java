package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;

import com.valretia.zippie.ZippieApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

/**
 * The image loader's cache: a bitmap is kept in memory and written to disk, read back from disk
 * by a later start of the app, and the least recently used images leave the disk when it is
 * over its size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ImageCache open() throws Exception {
        ImageCache.CacheParams params = new ImageCache.CacheParams(ZippieApplication.instance, "cache_image");
        params.cacheDir = folder.getRoot();
        params.compressFormat = CompressFormat.PNG;
        // Three noisy 100 x 100 images (about 40 kB each as PNG) don't fit; two do.
        params.diskCacheSize = 100 * 1000;
        params.initDiskCacheOnCreate = true;
        return new ImageCache(params);
    }

    private static BitmapDrawable noise(long seed) {
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        return new BitmapDrawable(ZippieApplication.instance.getResources(), bitmap);
    }

    @Test
    public void imagesAreReadBackFromDiskAndTheLeastRecentlyUsedLeaveWhenItIsFull() throws Exception {
        ImageCache cache = open();
        BitmapDrawable a = noise(1);
        cache.addBitmapToCache("http://img/a.png", a);
        cache.addBitmapToCache("http://img/b.png", noise(2));
        assertSame(a, cache.getBitmapFromMemCache("http://img/a.png"));
        Bitmap fromDisk = cache.getBitmapFromDiskCache("http://img/a.png");
        assertNotNull(fromDisk);
        assertEquals(100, fromDisk.getWidth());
        assertEquals(a.getBitmap().getPixel(37, 58), fromDisk.getPixel(37, 58));

        // a was read last, so b is the one that goes when c makes the disk too full.
        cache.addBitmapToCache("http://img/c.png", noise(3));
        cache.flush();
        cache.close();

        ImageCache restarted = open();
        assertNull(restarted.getBitmapFromMemCache("http://img/a.png"));
        assertNotNull(restarted.getBitmapFromDiskCache("http://img/a.png"));
        assertNull(restarted.getBitmapFromDiskCache("http://img/b.png"));
        assertNotNull(restarted.getBitmapFromDiskCache("http://img/c.png"));
        restarted.close();
    }
}
