/*
 * Builds static layouts through StaticLayout.Builder, available from API 23, limited to a maximum
 * line count with the chosen ellipsizing; the shorter overload lays out the whole text.
 */
package com.valretia.zippie.views;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Static layouts cut to a number of lines, the last one ellipsized.
 */
public final class StaticLayoutWithMaxLines {

    public static StaticLayout createStaticLayout(CharSequence source, int bufStart, int bufEnd, TextPaint paint, int outerWidth,
                                                  Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad,
                                                  TextUtils.TruncateAt ellipsize, int ellipsisWidth, int maxLines) {
        // Negative widths are raised to 0; setLineSpacing takes the added spacing before the
        // multiplier, the reverse of this method's parameter order.
        return StaticLayout.Builder.obtain(source, bufStart, bufEnd, paint, Math.max(0, outerWidth))
                .setAlignment(align)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setEllipsize(ellipsize)
                .setEllipsizedWidth(Math.max(0, ellipsisWidth))
                .setMaxLines(maxLines)
                .build();
    }

    public static StaticLayout createStaticLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align,
                                                  float spacingMult, float spacingAdd, boolean includePad,
                                                  TextUtils.TruncateAt ellipsize, int ellipsisWidth, int maxLines) {
        // Uses the whole text from 0 to its length, so source must not be null.
        return createStaticLayout(source, 0, source.length(), paint, width, align, spacingMult, spacingAdd, includePad,
                ellipsize, ellipsisWidth, maxLines);
    }
}
