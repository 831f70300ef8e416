/*
 * FrameLayout that paints a filled bubble path behind its children. onLayout rebuilds the path
 * from the measured size, and mode 8 insets it by the padding. onDraw paints it with mBubblePaint,
 * moving to the padding corner in mode 8. The mode and colour are set through setDrawBubbleMode or
 * setBackgroundColor.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public Paint mBubblePaint;
    public int mMode;

    public BubblePath mPath;

    public Rect rect = new Rect();

    public BubbleLayout(Context context) {
        super(context);
        init();
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init() {
        if(mPath==null) {
            mPath=new BubblePath();
            mBubblePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setColor(Color.WHITE);
            mBubblePaint.setStyle(Paint.Style.FILL);
            mMode=0;
        }
        // A ViewGroup skips onDraw unless this flag is cleared, so without it no bubble would be
        // drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // In mode 8 the path was built at the inner, padded size, so it is shifted to the padding
        // corner.
        if(mMode==8){
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.drawPath(mPath, mBubblePaint);
        }else{
            canvas.drawPath(mPath, mBubblePaint);
        }
        if (Configs.DEBUG_MODE) {
            rect.set(1, 1, getWidth(), getHeight());
            DrawUtil.drawRect(canvas, 0xFFFF00FF, rect);
        }
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w=getMeasuredWidth();
        int h=getMeasuredHeight();
        if (mMode == 8) {
            w=w-getPaddingLeft()-getPaddingRight();
            h=h-getPaddingTop()-getPaddingBottom();
        }
        // The path is only rebuilt here, so a changed mode takes effect on the next layout.
        mPath.build(mMode,w,h,2,BaseItemView.RADIUS_FACTOR);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBubblePaint.setColor(color);
        postInvalidate();
    }

    /**
     * Neither redraws nor relays out the view. The path keeps its old mode until onLayout runs
     * again.
     */
    public void setDrawBubbleMode(int mode,int color){
        mMode=mode;
        mBubblePaint.setColor(color);
    }
}
