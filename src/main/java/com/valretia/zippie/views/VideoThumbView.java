/*
 * Image view that draws a white videocam icon at its bottom-left corner, inset about 6.66 dp from
 * both edges. The icon bitmap is decoded on each attach and recycled on detach. onDraw skips the
 * icon when the bitmap is missing or recycled, so before attach or after detach only the image is
 * drawn.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

public class VideoThumbView extends SimpleDraweeView {
    public VideoThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public VideoThumbView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    public Bitmap videocam;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        videocam = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.message_ic_videocam_white_dra);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videocam != null && !videocam.isRecycled()) {
            videocam.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (videocam == null || videocam.isRecycled()) {
            return;
        }
        float padding = MetricUtils.dpToPx(6.66f);

        float startDrawx = padding;
        // Example: a view 200 px tall with a 40 px icon and 10 px padding puts the icon's top at
        // 150.
        float startDrawy = getHeight() - (videocam.getHeight() + padding);

        canvas.drawBitmap(videocam, startDrawx, startDrawy, null);

    }
}
