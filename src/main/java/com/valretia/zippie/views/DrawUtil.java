/*
 * Static drawing helpers for an Android Canvas. They cover line, rectangle and circle outlines,
 * filled rounded rectangles, buttons with a background and fitted text, multi-line text cut to a
 * height with "...", and turning a drawable resource into a bitmap. The outline helpers build a
 * new stroke Paint on every call through getPaintDefaultStyle. The static rectF and rect fields
 * are scratch objects that callers share, so the Rect returned by makeRect is overwritten by the
 * next makeRect call.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class DrawUtil {

    /**
     * Scratch rectangle that drawRectFill(Rect) overwrites on every call; drawButton declares a
     * local of the same name and does not touch it.
     */
    public static RectF rectF = new RectF();
    /**
     * Returned by makeRect, so every caller holding it sees the values of the most recent makeRect
     * call.
     */
    public static Rect rect = new Rect();
    public static Rect bounds = new Rect();

    public static int drawIndex;

    /**
     * Returns the counter before incrementing it, so the first call after resetDrawIndex returns 0
     * and the next returns 1.
     */
    public static int getDrawIndex() {
        return drawIndex++;
    }

    public static void resetDrawIndex(){
        drawIndex = 0;
    }

    public static Paint getPaintDefaultStyle(int color) {
        return getPaintDefaultStyle(color, 1);
    }

    /**
     * Uses STROKE style, so every shape drawn with this paint is an outline, never a fill.
     */
    public static Paint getPaintDefaultStyle(int color, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * Draws a 1px gray line at y from x=0 to x=widthX.
     */
    public static void drawHorizoltalLine(Canvas canvas, int y, int widthX) {
        drawHorizoltalLine(canvas, Color.GRAY, y, widthX);
    }

    public static void drawHorizoltalLine(Canvas canvas, int color, int y, int widthX) {
        canvas.drawLine(0, y, widthX, y, getPaintDefaultStyle(color));
    }

    /**
     * widthX is the end x, not a length: offsetX 10 and widthX 50 draw from x=10 to x=50.
     */
    public static void drawHorizoltalLine(Canvas canvas, int color, int offsetX, int y, int widthX, int stroke) {
        canvas.drawLine(offsetX, y, widthX, y, getPaintDefaultStyle(color, stroke));
    }

    /**
     * Draws a 1px gray line at x from y=0 to y=heightY.
     */
    public static void drawVerticalLine(Canvas canvas, int x, int heightY) {
        drawVerticalLine(canvas, Color.GRAY, x, heightY);
    }

    public static void drawVerticalLine(Canvas canvas, int color, int x, int heightY) {
        canvas.drawLine(x, 0, x, heightY, getPaintDefaultStyle(color));
    }

    public static void drawLine(Canvas canvas, int color, int startX, int startY, int stopX, int stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, getPaintDefaultStyle(color));
    }

    public static void drawRect(Canvas canvas, int color, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, getPaintDefaultStyle(color));
    }

    public static void drawRect(Canvas canvas, int color, RectF rectF) {
        drawRect(canvas, color, rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public static void drawRect(Canvas canvas, int color, Rect rect) {
        drawRect(canvas, color, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * rad is used as both the x and the y corner radius; the paint's own style decides whether the
     * shape is filled or outlined.
     */
    public static void drawRectFill(Canvas canvas, Paint paint, RectF rectF, int rad) {
        canvas.drawRoundRect(rectF, rad, rad, paint);
    }

    /**
     * Copies the integer rect into the shared rectF, so that field holds these bounds after the
     * call.
     */
    public static void drawRectFill(Canvas canvas, Paint paint, Rect rect, int rad) {
        rectF.set(rect.left, rect.top, rect.right, rect.bottom);
        drawRectFill(canvas, paint, rectF, rad);
    }

    /**
     * Default outline colour is red.
     */
    public static void drawRect(Canvas canvas, float left, float top, float right, float bottom) {
        drawRect(canvas, Color.RED, left, top, right, bottom);
    }

    public static void drawRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * The background corners always use a 5dp radius; rad only shrinks the width left for text,
     * e.g. a rect 200px wide with rad 10 leaves 180px.
     */
    public static void drawButtonText(Canvas canvas, int bgColor, String text, Rect rect, TextPaint paint, int rad) {
        final Paint.Align align = paint.getTextAlign();
        Paint paint1 = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(bgColor);
        DrawUtil.drawRectFill(canvas, paint1, rect, MetricUtils.dpToPx(5));
        float textWidth = paint.measureText(text);
        // The offset puts the text's visual middle at the rect centre for the paint's alignment.
        // With LEFT, a 60px text in a rect centred at 100 starts at x=70.
        final float textOffsetX = alignedCenterX(rect, align, textWidth);
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the baseline so the glyphs sit around the vertical centre: with ascent -30 and
        // descent 8 the baseline is (30-8)/2 = 11px below centerY.
        final float offsetY = (Math.abs(fm.ascent) - Math.abs(fm.descent)) / 2;
        final float textY = rect.centerY() + offsetY;
        final float buttonW = (rect.width() - rad * 2);
        // Text wider than the usable width is cut at the end with an ellipsis. It is then drawn
        // with the shortened text's visual middle at centerX for the paint's alignment.
        if (textWidth > buttonW) {
            CharSequence sequence = TextUtils.ellipsize(text, paint, buttonW, TextUtils.TruncateAt.END);
            final float textOffsetX2 = alignedCenterX(rect, align, paint.measureText(sequence.toString()));
            canvas.drawText(sequence, 0, sequence.length(), textOffsetX2, textY, paint);
        } else {
            canvas.drawText(text, textOffsetX, textY, paint);
        }
    }

    /**
     * Returns the x to pass to drawText so a run of the given width is centred on the rect. CENTER
     * uses the centre itself, RIGHT adds half the width and LEFT subtracts it: a 60px run around
     * centre 100 gives 130 for RIGHT.
     */
    private static float alignedCenterX(Rect rect, Paint.Align align, float width) {
        if (align == Paint.Align.CENTER) {
            return rect.centerX();
        } else if (align == Paint.Align.RIGHT) {
            return rect.centerX() + width / 2;
        }
        return rect.centerX() - width / 2;
    }

    public static void drawIconButtonText(Canvas canvas, int bgColor, Bitmap icon, String text, Rect rect, TextPaint paint, int rad) {
        final Paint.Align align = paint.getTextAlign();
        Paint paint1 = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(bgColor);
        DrawUtil.drawRectFill(canvas, paint1, rect, MetricUtils.dpToPx(5));
        float textWidth = paint.measureText(text);
        // With LEFT the text starts after the icon slot; otherwise it is placed as in drawButtonText.
        final float textOffSetX = align == Paint.Align.LEFT ? rect.left + rect.height() : alignedCenterX(rect, align, textWidth);
        // The icon is centred in a square slot as wide as the rect is high at its left edge: with
        // rect height 48 and a 24px icon, both offsets are 12.
        int offsetX = (rect.height() / 2) - icon.getWidth() / 2;
        int offsetY = (rect.height() / 2) - icon.getHeight() / 2;
        canvas.drawBitmap(icon, rect.left + offsetX, rect.top + offsetY,null);
        final Paint.FontMetrics fm = paint.getFontMetrics();
        final float ascent = Math.abs(fm.ascent);
        final float descent = Math.abs(fm.descent);
        final float TextOffsetY = (ascent - descent) / 2;
        final float textY = rect.centerY() + TextOffsetY;
        final float buttonW = (rect.width() - rad * 2);
        // When the text is shortened, LEFT also goes through alignedCenterX, so the shortened text
        // is placed around the rect centre rather than after the icon.
        if (textWidth > buttonW) {
            CharSequence sequence = TextUtils.ellipsize(text, paint, buttonW, TextUtils.TruncateAt.END);
            final float textOffsetX2 = alignedCenterX(rect, align, paint.measureText(sequence.toString()));
            canvas.drawText(sequence, 0, sequence.length(), textOffsetX2, textY, paint);
        } else {
            canvas.drawText(text, textOffSetX, textY, paint);
        }
    }

    /**
     * Sizes a button from the Theme's measured text and centres it horizontally on centerX, with
     * its top at top. Returns the drawn bounds as an integer Rect.
     */
    public static Rect drawButton(Canvas canvas, int bgColor, float centerX, float top, String buttonName, Paint.Align textAlign, int w) {
        Size size = Theme.getButtonTextSize(buttonName);
        boolean textHit = false;
        int textWidth = w - Theme.BUTTON_W_PADDING * 2;
        // Caps the button at w: with 16px padding and w 200, a 100px text fits (half width
        // 16+50=66, button 132px wide). A 190px text is set to 168px (half width 16+84=100, button
        // 200px wide) and is ellipsized.
        if (size.getWidth() + Theme.BUTTON_W_PADDING * 2 > w) {
            size.setWidth(textWidth);
            textHit = true;
        }
        int buttonW = Theme.BUTTON_W_PADDING + size.getWidth() / 2;
        RectF rectF = new RectF(centerX - buttonW, top, centerX + buttonW, top + size.getHeight() + Theme.BUTTON_H_PADDING * 2);
        Paint paint1 = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(bgColor);
        DrawUtil.drawRectFill(canvas, paint1, rectF, MetricUtils.dpToPx(5));
        TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintButtonName");
        int textOffsetX = (int) (rectF.left + Theme.BUTTON_W_PADDING);
        // Half the button height minus the midpoint of ascent and descent (ascent is negative)
        // gives a baseline that centres the text vertically inside the button.
        final float offsetY = (size.getHeight() + Theme.BUTTON_H_PADDING * 2) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        int textOffsetY = (int) offsetY;
        if (textHit) {
            CharSequence sequence = TextUtils.ellipsize(buttonName, textPaint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(sequence, 0, sequence.length(), textOffsetX, textOffsetY + rectF.top, textPaint);
        } else {
            canvas.drawText(buttonName, textOffsetX, textOffsetY + rectF.top, textPaint);
        }
        // Bounds are truncated toward zero when converted from float to int.
        return new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
    }

    /**
     * The descent argument is used as the bottom edge. The text is laid out at the given width,
     * cut after the last whole line that fits the height, has its last three characters replaced
     * with "..." if it was cut, and is laid out again and drawn with its top-left corner at (left,
     * top).
     */
    public static void drawMultiLineEllipsizedText(Canvas canvas, TextPaint paint, float left, float top, float right, float descent, String text) {
        float maxHeight = descent - top;
        int width = (int) Math.abs(right - left);
        StaticLayout tempStaticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // index of the last line that still fits into the available height
        int stIndex = tempStaticLayout.getLineCount() - 1;
        // With 20px lines and a height of 50, line bottoms 20 and 40 fit but 60 does not, so
        // stIndex becomes 1.
        for (int i = 0; i < tempStaticLayout.getLineCount(); i++) {
            if (tempStaticLayout.getLineBottom(i) > maxHeight) {
                stIndex = i - 1;
                break;
            }
        }
        // Draws nothing when not even the first line fits.
        if (stIndex < 0)
            return;
        int stLine = 0;
        // If the line end cannot be read, the whole text is used instead.
        try {
            stLine = tempStaticLayout.getLineEnd(stIndex);
        } catch (Throwable e) {
            stLine = text.length();
        }
        String ellipsizeText = text.substring(0, Math.max(0, stLine));
        // Texts shorter than three characters after cutting are not drawn at all.
        if(ellipsizeText.length() < 3)
            return;
        String ellipsize = "...";
        // "Hello world" cut short becomes "Hello wo...": the ellipsis replaces three characters
        // instead of being appended.
        if(ellipsizeText.length() < text.length()) {
            ellipsize = ellipsizeText.substring(0, Math.max(0, ellipsizeText.length() - ellipsize.length())) + ellipsize;
        } else {
            ellipsize = ellipsizeText;
        }
        tempStaticLayout = new StaticLayout(ellipsize, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // The layout always draws at its own origin, so the canvas is moved to (left, top) and
        // restored afterwards so later drawing is not shifted.
        canvas.save();
        canvas.translate(left, top);
        tempStaticLayout.draw(canvas);
        canvas.restore();
    }

    public static void drawMultiLineEllipsizedText(Canvas canvas, TextPaint paint, Rect rect, String text){
        drawMultiLineEllipsizedText(canvas,paint,rect.left,rect.top,rect.right,rect.bottom,text);
    }

    public static Paint makePaint(int action) {
        return new Paint(action);
    }

    public static Rect makeRect(int left, int top, int right, int bottom) {
        rect.set(left, top, right, bottom);
        return rect;
    }

    public static void drawCircle(Canvas canvas, int color, float centerX, float centerY , float rad){
        canvas.drawCircle(centerX, centerY,rad,getPaintDefaultStyle(color));
    }

    /**
     * Returns the gap between top and ascent, rounded: top -32 and ascent -28 give -4.
     */
    public static int calcFontAscent(Paint.FontMetrics fm) {
        int ascent = Math.round(fm.top - fm.ascent);
        return ascent;
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size; below Lollipop the
     * drawable is first wrapped with DrawableCompat and mutated. Bitmap.createBitmap throws if the
     * intrinsic width or height is not positive.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds span the whole bitmap so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
