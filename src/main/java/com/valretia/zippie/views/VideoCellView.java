/*
 * Draws a video thumbnail cell that overlays a duration label in the top-right corner and, when
 * checked, a checkbox icon in the bottom-left over a white strip plus an orange frame around the
 * edge. setDuration turns milliseconds into the label text, and checkBoxItem or setIsCheckBoxItem
 * set the checked state that onDraw reads. Paints and the checkbox bitmap are made once per view
 * in init.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

import java.util.Locale;

public class VideoCellView extends SimpleDraweeView {
    public TextPaint paintText;
    public String sTime;
    public Rect bounds = new Rect();
    public Paint fillPaint;
    public Paint selectPaint;

    public Bitmap checkbox;
    public boolean mIsCheckBoxItem;

    public VideoCellView(Context context) {
        super(context);
        init();
    }

    public VideoCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(Color.parseColor("#ef6c00"));
        selectPaint.setStyle(Paint.Style.STROKE);
        // This stroke width is read again in onDraw to inset the frame by half its width.
        selectPaint.setStrokeWidth(MetricUtils.ptToPx(3.3f));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        paintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
        paintText.setTextSize(MetricUtils.ptToPx(12));
        paintText.setStyle(Paint.Style.FILL);

        checkbox = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.common_ic_video_checkbox_white_dra);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the overlays below sit on top of it.
        super.onDraw(canvas);
        float frameOffset = 0;
        int width = getWidth();
        int height = getHeight();
        // With no duration set, no label is drawn.
        if (sTime != null) {
            paintText.getTextBounds(sTime, 0, sTime.length(), bounds);
            // Right-aligns the text 10 pt from the edge; y is the baseline, placed one text height
            // plus 10 pt down from the top.
            int x = getWidth() - bounds.width() - MetricUtils.ptToPx(10);
            int y = bounds.height() + MetricUtils.ptToPx(10);
            canvas.drawText(sTime, x, y, paintText);
        }

        if (mIsCheckBoxItem) {
            // The white fill starts 3 pt below the checkbox top and spans its width, backing the
            // icon drawn next.
            canvas.drawRect(frameOffset,
                    height-checkbox.getHeight() + MetricUtils.ptToPx(3),
                    checkbox.getWidth(),
                    height,
                    fillPaint);

            canvas.drawBitmap(checkbox, frameOffset, height - checkbox.getHeight(), null);

            selectPaint.setColor(Color.parseColor("#ef6c00"));
            // A stroke is centered on its path, so insetting by half the width keeps the whole
            // frame inside the view.
            float offset = selectPaint.getStrokeWidth() / 2 + frameOffset;
            canvas.drawRect(offset, offset,
                    width - selectPaint.getStrokeWidth() / 2,
                    height - selectPaint.getStrokeWidth() / 2,
                    selectPaint);
        }
    }

    public void setDuration(long mediaTimeMsec) {
        // Example: 3,725,000 ms gives 5 s, 2 min and 1 h, shown as "1:02:05"; 125,000 ms has 0 h
        // and shows "02:05". Hours wrap at 24.
        String sec = String.format(Locale.getDefault(), "%02d", (mediaTimeMsec / (1000)) % (long) 60);
        String min = String.format(Locale.getDefault(), "%02d", (mediaTimeMsec / (1000 * 60)) % (long) 60);
        String hour = String.format(Locale.getDefault(), "%02d", (mediaTimeMsec / (1000 * 60 * 60)) % (long) 24);

        if (Long.parseLong(hour) > 0) {
            sTime = String.format(Locale.getDefault(), "%d:%02d:%02d", Long.parseLong(hour),Long.parseLong(min), Long.parseLong(sec));
        } else {
            sTime = String.format(Locale.getDefault(), "%02d:%02d", Long.parseLong(min), Long.parseLong(sec));
        }
    }

    public void setIsCheckBoxItem(boolean isCheckBoxItem) {
        // Changes state without a redraw; the frame appears only after the view is next
        // invalidated.
        mIsCheckBoxItem = isCheckBoxItem;
    }

    public boolean isCheckBoxItem() {
        return mIsCheckBoxItem;
    }

    public void checkBoxItem(boolean isCheckBoxItem) {
        mIsCheckBoxItem = isCheckBoxItem;
        // postInvalidate schedules a redraw and may be called from any thread.
        postInvalidate();
    }
}
