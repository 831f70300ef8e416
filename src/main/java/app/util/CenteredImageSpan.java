/*
 * Draws an inline image with its bounds' bottom on the line bottom, lifted by half the font
 * descent; this placement ignores the alignment argument.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span which is vertically centered
 */
public final class CenteredImageSpan extends ImageSpan
{
    public CenteredImageSpan(Drawable d, int alignment) {
        super(d, alignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Example: bottom 100, drawable bottom 40 and descent 8 give 100 - 40 - 4 = 56.
        int transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
