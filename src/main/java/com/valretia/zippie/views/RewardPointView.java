/*
 * Draws a badge bitmap whose position comes from the view width and the size of mTxtRect.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import io.miltec.vodi.R;

public class RewardPointView extends View {

    public Paint mBadgePaint;
    /**
     * Only its width and height are read, in draw. Nothing in this class sets it, so both stay 0
     * unless a caller changes it.
     */
    public Rect mTxtRect = new Rect();

    public RewardPointView(Context context) {
        super(context);
        init(context);
    }

    public RewardPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mBadgePaint = new Paint();
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setFilterBitmap(true);
        mBadgePaint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        final float viewWidth = getWidth();

        // The bitmap is decoded from the resource each time draw runs.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_hot_vcoin_bottom_icon_dra);
        Bitmap badge = bitmap;

        // Used as the bitmap's left edge. For example, view width 200, text width 40 and 4dp = 8px
        // give 100 + (40 + 16)/2 - 1 = 127.
        final float badgeCenterX = viewWidth / 2.0F + (mTxtRect.width() + MetricUtils.dpToPx(4) * 2) / 2.0F - 1.0F;

        // Used as the top edge: the text height plus 4dp and 3dp.
        final float badgeCenterY = mTxtRect.height() + MetricUtils.dpToPx(4) + MetricUtils.dpToPx(3);

        canvas.drawBitmap(badge, badgeCenterX, badgeCenterY, mBadgePaint);
    }
}
