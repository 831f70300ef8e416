/*
 * A process-wide cache of StaticLayoutExt objects keyed by text. createLayoutFor stores the
 * requested paint and width in shared fields before each lookup, because the cache's create()
 * builds missing entries from those fields. A cached layout whose width or paint differs from the
 * request is dropped and rebuilt.
 */
package com.valretia.zippie.views;

import android.text.Layout;
import android.text.TextPaint;
import android.util.LruCache;

public class LayoutCache {
    public int width;
    public TextPaint paint;
    public static LayoutCache mInstance;

    public static synchronized LayoutCache getInstance() {
        if (mInstance == null)
            mInstance = new LayoutCache();
        return mInstance;
    }

    /**
     * Holds up to 100 layouts keyed by text alone. createLayoutFor rebuilds a hit whose paint
     * or width differs from the one requested.
     */
    public final LruCache<CharSequence, StaticLayoutExt> layoutCache =
            new LruCache<CharSequence, StaticLayoutExt>(100) {
                @Override
                public StaticLayoutExt create(CharSequence key) {
                    return new StaticLayoutExt(key, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
                }
            };

    public StaticLayoutExt createLayoutFor(CharSequence text, TextPaint textPaint, int width) {
        this.paint = textPaint;
        this.width = width;
        // On a miss, LruCache calls create(), which reads the paint and width set just above.
        StaticLayoutExt layout = layoutCache.get(text);
        if (layout.getWidth() != width || layout.getPaint() != textPaint) {
            // Same text with a new width or paint: remove the entry so the next get builds a
            // replacement.
            layoutCache.remove(text);
            layout = layoutCache.get(text);
        }
        return layout;
    }

}
