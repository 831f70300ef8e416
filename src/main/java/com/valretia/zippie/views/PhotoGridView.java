/*
 * Adds a sequence-number badge over the base photo drawing: when the view is selected and
 * numbering is on, it fills numberZone as a rounded rectangle and centres the number inside it.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PhotoGridView extends BaseMessagePhotoView {
    public boolean drawSequenceNumber = false;
    /**
     * Reused on every draw to hold the text's position.
     */
    public RectF bounds = new RectF();

    public PhotoGridView(Context context) {
        super(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void drawNumber(boolean drawSequenceNumber) {
        this.drawSequenceNumber = drawSequenceNumber;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected2() && drawSequenceNumber) {
            canvas.drawRoundRect(numberZone, rounderCorner, rounderCorner, numberBgPaint);

            String number = String.valueOf(numberSequence);
            bounds.set(numberZone);
            // right and bottom briefly hold the text's width and height. left and top then move by
            // half the leftover space; for example, a 40px zone with 20px text shifts left by 10.
            bounds.right = textPaint.measureText(number, 0, number.length());
            bounds.bottom = (textPaint.descent() - textPaint.ascent());
            bounds.left += (numberZone.width() - bounds.right) / 2.0f;
            bounds.top += (numberZone.height() - bounds.bottom) / 2.0f;

            // Subtracting the negative ascent turns the text's top edge into its baseline.
            canvas.drawText(number, bounds.left, bounds.top - textPaint.ascent(), textPaint);
        }
    }
}
