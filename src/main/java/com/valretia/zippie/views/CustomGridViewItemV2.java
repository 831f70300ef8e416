/*
 * Draws a border of up to four edges around a LinearLayout, on top of its children, like
 * CustomGridViewItem but with a Paint left at its default settings, so lines use Paint's default
 * colour and hairline width. onMeasure caches the measured size used for line endpoints, and
 * updateView chooses which edges appear and requests a redraw.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomGridViewItemV2 extends LinearLayout{
	
	public Paint mBorderPaint;
	public boolean mIsDrawTop;
	public boolean mIsDrawLeft;
	public boolean mIsDrawRight;
	public boolean mIsDrawBottom;
	/**
	 * Cached by onMeasure; zero until the first measure pass.
	 */
	public int mWidth;
	public int mHeight;

	public CustomGridViewItemV2(Context context) {
		super(context);
		init();
	}
	
	public CustomGridViewItemV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CustomGridViewItemV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		mIsDrawTop = true;
		mIsDrawLeft = true;
		mIsDrawRight = true;
		mIsDrawBottom = true;
		
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		Paint connerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		// super runs first so the lines are painted over the children.
		super.dispatchDraw(canvas);
		
		if(mIsDrawTop){
			// top
			canvas.drawLine(0.0f,  0.0f, mWidth,  0.0f, mBorderPaint);
		}
		
		if(mIsDrawBottom){
			// bottom
			canvas.drawLine(0.0f,  mHeight, mWidth,  mHeight, mBorderPaint);
		}
		
		if(mIsDrawLeft){
			// left
			canvas.drawLine(0.0f,  0.0f, 0.0f,  mHeight, mBorderPaint);
		}
		if(mIsDrawRight){
			// right
			canvas.drawLine(mWidth,  0.0f, mWidth,  mHeight, mBorderPaint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
	}
	
	/**
	 * Sets all four flags at once and invalidates, so the next draw uses the new combination.
	 */
	public void updateView(boolean topDraw, boolean leftDraw, boolean rightDraw, boolean bottomDraw){		
		mIsDrawTop = topDraw;
		mIsDrawLeft = leftDraw;
		mIsDrawRight = rightDraw;
		mIsDrawBottom = bottomDraw;
		invalidate();
	}

}
