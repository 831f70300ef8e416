/*
 * A LinearLayout that paints a filled bubble shape behind its children and can cap its measured
 * width. The bubble path is rebuilt from the view size on every layout and filled in onDraw with
 * mBubblePaint; setBackgroundColor recolors that paint instead of setting the view background.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TitleDescriptionBar extends LinearLayout {
	public BubblePath mPath;
	public Paint mBubblePaint;

	public int mMaxWidth = Integer.MAX_VALUE;

	public TitleDescriptionBar(Context context)
	{
		super(context);
		init();
	}

	public TitleDescriptionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		if (mPath == null) {
			mPath = new BubblePath();
		}
		if(mBubblePaint == null) {
			mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBubblePaint.setStyle(Paint.Style.FILL);
			mBubblePaint.setColor(Color.WHITE);
		}

		// LinearLayout skips onDraw by default, so without this call the bubble would never be
		// painted.
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.save();
		canvas.drawPath(mPath, mBubblePaint);
		canvas.restore();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		// Rebuilt on each layout so the bubble always matches the current width and height.
		mPath.build(32, right - left, bottom - top, 1, BaseItemView.RADIUS_FACTOR);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    int width = getMeasuredWidth();

	    // Only the width is narrowed; the height stays as measured for the uncapped width.
	    if (width > mMaxWidth) { 
	        setMeasuredDimension(mMaxWidth, getMeasuredHeight());
	    }
	}

	public void setMaxWidth(int maxWidth)
	{
		this.mMaxWidth = maxWidth;
	}

	@Override
	public void setBackgroundColor(int color) {
		mBubblePaint.setColor(color);
	}
}
