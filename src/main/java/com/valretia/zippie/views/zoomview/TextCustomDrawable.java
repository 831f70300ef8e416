/*
 * Draws a filled oval, an optional border just inside its bounds, and one line of text centred in
 * it. The Builder holds every setting with a default. Its chained setters each change one value,
 * and buildRound sets the text, fill colour and oval shape and then creates the drawable. Width
 * and height give the intrinsic size.
 */
package com.valretia.zippie.views.zoomview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A text in a filled round shape with a border, such as a count badge; made through builder().
 */
public class TextCustomDrawable extends ShapeDrawable {

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final String text;
    public final int width;
    public final int height;
    public final int borderThickness;

    public TextCustomDrawable(Builder builder) {
        super(builder.shape);
        text = builder.text;
        width = builder.width;
        height = builder.height;
        borderThickness = builder.borderThickness;
        // The shape's own paint fills the oval when super.draw runs.
        getPaint().setColor(builder.color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(builder.fontSize);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setColor(builder.borderColor);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is filled first, so the border and text go on top.
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            // A stroke is centred on its path, so insetting by half the thickness keeps the whole
            // border inside the bounds: a 4-pixel border on a 40-pixel bound is stroked on an oval
            // from 2 to 38.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            canvas.drawOval(rect, borderPaint);
        }
        // When the text size is not positive, half the smaller side is used, so 40 by 30 bounds
        // give 15. The size is stored, so later draws keep it even if the bounds change.
        float fontSize = textPaint.getTextSize() > 0 ? textPaint.getTextSize() : Math.min(r.width(), r.height()) / 2f;
        textPaint.setTextSize(fontSize);
        // Ascent is negative, so this moves the baseline to centre the glyphs. With ascent -20 and
        // descent 5, the baseline sits 7.5 below the centre and the text spans from 12.5 above it
        // to 12.5 below.
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The default of -1 tells a view that the drawable has no intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Collects the look between beginConfig and endConfig, then builds the drawable.
     */
    public static class Builder {
        public String text = "";
        public int color = Color.GRAY;
        public int textColor = Color.WHITE;
        public int borderColor = Color.TRANSPARENT;
        /**
         * The default of 0 means no border is drawn.
         */
        public int borderThickness;
        public int width = -1;
        public int height = -1;
        public int fontSize = -1;
        public Typeface font = Typeface.DEFAULT;
        public OvalShape shape;

        /**
         * Has no effect; it and endConfig only group the setters in a chain.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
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

        public Builder withBorder(int thickness, int color) {
            borderThickness = thickness;
            borderColor = color;
            return this;
        }

        public TextCustomDrawable buildRound(String text, int color) {
            this.text = text;
            this.color = color;
            shape = new OvalShape();
            return new TextCustomDrawable(this);
        }
    }
}
