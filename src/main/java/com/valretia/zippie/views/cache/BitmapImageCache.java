package com.valretia.zippie.views.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's memory cache of bitmaps by key: resource images, decoded stickers and filtered
 * photos. A screen that calls initFragmentCache owns the bitmaps put while it is the latest such
 * screen, and removeFragmentCache drops them with it.
 */
public class BitmapImageCache {

  public static volatile BitmapImageCache instance;

  public final LruCache<String, Bitmap> memoryCache;
  public final Map<Object, Set<String>> fragmentKeys = new IdentityHashMap<>();
  public Object currentFragment;

  public BitmapImageCache() {
    // An eighth of the heap, counted in kilobytes.
    int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    memoryCache = new LruCache<String, Bitmap>(maxKb) {
      @Override
      public int sizeOf(String key, Bitmap bitmap) {
        return Math.max(1, bitmap.getByteCount() / 1024);
      }
    };
  }

  public static BitmapImageCache getInstance() {
    if (instance == null) {
      synchronized (BitmapImageCache.class) {
        if (instance == null) instance = new BitmapImageCache();
      }
    }
    return instance;
  }

  /**
   * Returns the resource's bitmap, decoding it once; a drawable that is no bitmap is drawn into
   * one at its own size.
   */
  public Bitmap putBitmap(Resources resources, int resId) {
    String key = "res_" + resId;
    Bitmap bitmap = memoryCache.get(key);
    if (bitmap != null && !bitmap.isRecycled()) return bitmap;
    bitmap = BitmapFactory.decodeResource(resources, resId);
    if (bitmap == null) {
      Drawable drawable = resources.getDrawable(resId, null);
      int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
      bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      drawable.setBounds(0, 0, w, h);
      drawable.draw(new Canvas(bitmap));
    }
    memoryCache.put(key, bitmap);
    return bitmap;
  }

  public synchronized void putBitmap(String key, Bitmap bitmap) {
    if (key == null || bitmap == null) return;
    memoryCache.put(key, bitmap);
    if (currentFragment != null) fragmentKeys.get(currentFragment).add(key);
  }

  public void addBitmapToCache(String key, Bitmap bitmap) {putBitmap(key, bitmap);}

  /**
   * Returns null for a missing or recycled bitmap.
   */
  public Bitmap getBitmap(String key) {
    if (key == null) return null;
    Bitmap bitmap = memoryCache.get(key);
    return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
  }

  public Bitmap getBitmapFromCache(String key) {return getBitmap(key);}

  public void removeBitmapByKey(String key) {
    if (key != null) memoryCache.remove(key);
  }

  public synchronized void clearCache() {
    memoryCache.evictAll();
    fragmentKeys.clear();
    currentFragment = null;
  }

  public synchronized void initFragmentCache(Object fragment) {
    if (!fragmentKeys.containsKey(fragment)) fragmentKeys.put(fragment, new HashSet<String>());
    currentFragment = fragment;
  }

  public synchronized void removeFragmentCache(Object fragment) {
    Set<String> keys = fragmentKeys.remove(fragment);
    if (keys != null) {
      for (String key : keys) memoryCache.remove(key);
    }
    if (currentFragment == fragment) currentFragment = null;
  }

  public synchronized void removeAllFragmentCache() {
    for (Object fragment : fragmentKeys.keySet().toArray()) removeFragmentCache(fragment);
  }
}
