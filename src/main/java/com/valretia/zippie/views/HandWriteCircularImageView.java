/*
 * Draws a colored dot, with an optional ring, in place of an image. onDraw paints a border circle
 * in paintBorder and then a smaller filled circle in paint on top of it, both centered in a square
 * taken from the view's width. The ring's thickness is borderWidth, which setSelected switches
 * between the stored mSelectStrokeWidth and 0. So setBorderWidth alone changes nothing on screen
 * until setSelected(true) is called.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

 @SuppressLint("DrawAllocation")
    public class HandWriteCircularImageView extends ImageViewRecyclable {

        public Paint paint;
        public Paint paintBorder;
        public int mColor = Color.WHITE;
        public int mSelectStrokeWidth;
        public int canvasSize;
        public int borderWidth;

        public HandWriteCircularImageView(Context context) {
            super(context);
            initPaint();
        }

        public HandWriteCircularImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        @SuppressLint("Recycle")
        public HandWriteCircularImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initPaint();
        }

        private void initPaint(){
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mColor);
            paintBorder = new Paint();
            paintBorder.setAntiAlias(true);
        }

        @Override
        public void onDraw(Canvas canvas) {

            // canvasSize is also what both measure helpers report for an UNSPECIFIED spec, so it
            // is 0 until the first draw.
            canvasSize = getWidth();
            canvas.drawCircle((canvasSize-(borderWidth * 2)) / 2 + borderWidth,
                    (canvasSize-(borderWidth *2)) / 2 + borderWidth,
                    ((canvasSize-(borderWidth *2)) / 2) + borderWidth - 4.0f,
                    paintBorder);
            canvas.drawCircle((canvasSize-(borderWidth * 2)) / 2 + borderWidth,
                    (canvasSize-(borderWidth * 2)) / 2 + borderWidth,
                    ((canvasSize-(borderWidth * 2)) / 2 - 4.0f),
                    paint);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

        private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (mode == MeasureSpec.AT_MOST) {
            // An AT_MOST spec yields 0, not the offered limit.
            result = 0;
        } else {
            result = canvasSize;
        }

        return result;
    }

        private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = 0;
        } else {
            result = canvasSize;
        }

        // Height is always two pixels more than measureWidth would give for the same spec.
        return result + 2;
    }

        public int getImageContentColor() {
            return mColor;
        }

        public void setImageContentColor(int mColor) {
            this.mColor = mColor;
            paint.setColor(mColor);
            invalidate();
        }

        public void setBorderWidth(int width) {
            mSelectStrokeWidth = width;
            requestLayout();
            invalidate();
        }
        public void setBorderColor(int borderColor) {
            if (paintBorder != null)
                paintBorder.setColor(borderColor);

            invalidate();
        }

        public void setSelected(boolean isSelected) {
            super.setSelected(isSelected);
            borderWidth = isSelected ? mSelectStrokeWidth : 0;
            requestLayout();
            invalidate();
        }

}
