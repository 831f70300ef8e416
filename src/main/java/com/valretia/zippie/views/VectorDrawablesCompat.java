/*
 * Renders vector drawable resources into bitmaps at their intrinsic size and keeps them in a
 * static cache keyed by resource id, so each resource is drawn once until the cache is cleared.
 * getFromResource checks the cache through get, inflates and draws on a miss through one of the
 * getBitmap overloads, then stores the result with put. Access goes through a lazily created
 * singleton, and destroy both empties the cache and drops that instance.
 */
package com.valretia.zippie.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.text.DecimalFormat;

public class VectorDrawablesCompat {

    public static VectorDrawablesCompat mInstance = null;

    public static VectorDrawablesCompat getInstance() {
        // Created on first call; after destroy the next call makes a new instance.
        if(mInstance == null)
            mInstance = new VectorDrawablesCompat();
        return mInstance;
    }

    public static SparseArray<Bitmap> cache = new SparseArray<>();

    public long totalSize = 0;

    private void put(int resId, Bitmap bitmap) {
        // Ids of 0, null bitmaps and ids already cached are ignored, so the first bitmap stored
        // for an id stays.
        if (resId != 0 && bitmap != null && get(resId) == null) {
            cache.put(resId, bitmap);
        }
    }

    private Bitmap get(int resId) {
        synchronized (VectorDrawablesCompat.cache) {
            Bitmap bitmap = cache.get(resId);
            if (bitmap != null) {
                ZippiLog.i("=======> Memory cache hit - " + resId);
                return bitmap;
            }
        }
        ZippiLog.i("=======> Memory cache miss - " + resId);
        return null;
    }

    public void clearCache() {
        totalSize = 0;
        for (int i = 0; i < cache.size(); i++) {
            Bitmap bitmap = cache.valueAt(i);
            // Cached bitmaps are recycled here, so a caller still holding one must not draw it
            // afterwards.
            bitmap.recycle();
        }
        cache.clear();
        System.gc();
        System.runFinalization();
    }

    public void destroy(){
        clearCache();
        mInstance = null;
    }

    public Bitmap getFromResource(Context context, int resId) {
        Bitmap image = get(resId);
        if (image == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);

            // Only vector drawables are accepted; before Lollipop only the compat type qualifies,
            // and any other drawable type throws IllegalArgumentException.
            if (drawable instanceof VectorDrawableCompat) {
                image = getBitmap((VectorDrawableCompat) drawable);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && drawable instanceof VectorDrawable) {
                image = getBitmap((VectorDrawable) drawable);
            } else {
                throw new IllegalArgumentException("Unsupported drawable type");
            }

            // Add image to cache
            if (image != null) {
                put(resId, image);
            }
        }

        return image;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getBitmap(VectorDrawable vectorDrawable) {
        // ARGB_8888 takes 4 bytes per pixel; an intrinsic width or height of 0 or less makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    public Bitmap getBitmap(VectorDrawableCompat vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int getBitmapSize(Bitmap bitmap) {
        // On KitKat and later the allocated size is reported, which can exceed the pixel byte
        // count when a bitmap is reused at a smaller size.
        if (Utils.isKitKatOrLater()) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

    public String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // Picks the power of 1024: 1536 gives log10(1536) / log10(1024) of about 1.06, cast to 1,
        // so 1536 / 1024 = 1.5 is shown as "1.5 KB", while 1023 stays "1,023 B".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
