// Stand-in for uCrop's com.yalantis.ucrop.view.OverlayView (the served 2.2.0 lacks the five-argument crop callback): draws the crop frame, its guide grid and the dimmed area outside it.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class OverlayView extends View {

    final Paint dimPaint = new Paint();
    final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int gridRowCount = 2;
    int gridColumnCount = 2;
    float targetAspectRatio;

    public OverlayView(Context context) {
        super(context);
        dimPaint.setColor(0x8c000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80ffffff);
        gridPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setCropGridRowCount(int count) {
        gridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        gridColumnCount = count;
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Width over height of the frame; 0 or less lets the frame fill the view inside its padding.
     */
    void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        invalidate();
    }

    /**
     * The largest rectangle of the target ratio, centred inside the padding of a view of the given
     * size (the image under the overlay has its size).
     */
    RectF getCropViewRect(int viewWidth, int viewHeight) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = viewWidth - getPaddingLeft() - getPaddingRight();
        float height = viewHeight - getPaddingTop() - getPaddingBottom();
        if (targetAspectRatio > 0 && width > 0 && height > 0) {
            if (width / height > targetAspectRatio) {
                left += (width - height * targetAspectRatio) / 2f;
                width = height * targetAspectRatio;
            } else {
                top += (height - width / targetAspectRatio) / 2f;
                height = width / targetAspectRatio;
            }
        }
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF crop = getCropViewRect(getWidth(), getHeight());
        canvas.drawRect(0, 0, getWidth(), crop.top, dimPaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, dimPaint);
        for (int i = 1; i < gridColumnCount; i++) {
            float x = crop.left + crop.width() * i / gridColumnCount;
            canvas.drawLine(x, crop.top, x, crop.bottom, gridPaint);
        }
        for (int i = 1; i < gridRowCount; i++) {
            float y = crop.top + crop.height() * i / gridRowCount;
            canvas.drawLine(crop.left, y, crop.right, y, gridPaint);
        }
        canvas.drawRect(crop, framePaint);
    }
}
