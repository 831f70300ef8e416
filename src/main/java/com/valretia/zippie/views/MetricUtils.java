package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.HashMap;

/**
 * Screen metrics and unit conversions, read from the display of the application (or of the
 * system before the application exists), and the app's typefaces loaded once from assets.
 */
public class MetricUtils {

    /** Display density, refreshed by Utils.updateScreenMetrics(). */
    public static float density = getDisplayMetrics().density;

    public static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static DisplayMetrics getDisplayMetrics() {
        if (ZippieApplication.instance != null) {
            return ZippieApplication.instance.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to pixels, rounded up so that a small positive size never becomes 0. */
    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }

    /** dp given with a fraction to pixels, rounded to the nearest pixel. */
    public static int dpFToPx(float dp) {
        return Math.round(density * dp);
    }

    /** Typographic points (1/72 inch) to pixels on this display. */
    public static int ptToPx(float pt) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, getDisplayMetrics()));
    }

    public static int pxToDp(int px) {
        return Math.round(px / density);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** Height of the shadow drawn under a chat bubble: one pixel a layer, and BubblePath has three layer colours. */
    public static int getShadowMetric() {
        return Math.min(dpToPx(2), 3);
    }

    /**
     * A typeface from the app's assets, such as "fonts/Roboto-Regular.ttf", created once and then
     * shared. A missing file gives Typeface.DEFAULT.
     */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ZippieApplication.instance.getAssets(), assetPath);
                } catch (Exception e) {
                    ZippiLog.e("MetricUtils: cannot load typeface " + assetPath + ": " + e);
                    typeface = Typeface.DEFAULT;
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    /**
     * Applies the font that the view's XML attributes ask for. In styleable, fontIndex is a string
     * attribute naming a font asset; mediumIndex and regularIndex are booleans choosing Roboto
     * Medium or Regular; fontStyleIndex is an enum (0 regular, 1 medium, as in FontEnum). An
     * explicit asset wins over the flags; with none of them the view keeps its typeface.
     */
    public static void setCustomFontAble(TextView view, Context context, AttributeSet attrs, int[] styleable,
                                         int fontIndex, int mediumIndex, int regularIndex, int fontStyleIndex) {
        if (attrs == null || styleable == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
        try {
            String font = typedArray.getString(fontIndex);
            if (!TextUtils.isEmpty(font)) {
                view.setTypeface(getTypeface(font.startsWith("fonts/") ? font : "fonts/" + font));
            } else if (typedArray.getBoolean(mediumIndex, false) || typedArray.getInt(fontStyleIndex, 0) == 1) {
                view.setTypeface(getTypeface("fonts/Roboto-Medium.ttf"));
            } else if (typedArray.getBoolean(regularIndex, false)) {
                view.setTypeface(getTypeface("fonts/Roboto-Regular.ttf"));
            }
        } finally {
            typedArray.recycle();
        }
    }
}
