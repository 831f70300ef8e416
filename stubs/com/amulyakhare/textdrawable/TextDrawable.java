// Stand-in for com.amulyakhare.textdrawable.TextDrawable (not served): a round or square shape in one colour with its text drawn centred on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Unlike the library's TextDrawable, this stub has no border, bold or upper-case options and no
 * rounded-rectangle builder, so it only ever draws a plain oval or rectangle with text.
 */
public class TextDrawable extends ShapeDrawable {

    final String text;
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final int width;
    final int height;
    final int fontSize;

    TextDrawable(Builder builder, Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        this.width = builder.width;
        this.height = builder.height;
        this.fontSize = builder.fontSize;
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (builder.font != null) {
            textPaint.setTypeface(builder.font);
        }
        // -1 leaves the drawable without an intrinsic size, so it fills whatever bounds it gets.
        setIntrinsicWidth(width);
        setIntrinsicHeight(height);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        // Without a given size the text takes half the shorter side.
        textPaint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2f : fontSize);
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        float baseline = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, w / 2f, baseline, textPaint);
        canvas.restoreToCount(count);
    }

    /**
     * Collects the size, font and colours, then builds a round or rectangular drawable.
     */
    public static class Builder {
        int width = -1;
        int height = -1;
        int fontSize = -1;
        int textColor = Color.WHITE;
        Typeface font;

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, new OvalShape(), text, color);
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, new RectShape(), text, color);
        }
    }
}
