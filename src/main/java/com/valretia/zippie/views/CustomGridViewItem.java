/*
 * Draws a border of up to four 2-pixel edges around a LinearLayout, on top of its children.
 * onMeasure stores the measured size that dispatchDraw uses for line endpoints, and updateView
 * chooses which edges are drawn and triggers a redraw.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomGridViewItem extends LinearLayout{
	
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

	public CustomGridViewItem(Context context) {
		super(context);
		init();
	}
	
	public CustomGridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CustomGridViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		mIsDrawTop = true;
		mIsDrawLeft = true;
		mIsDrawRight = true;
		mIsDrawBottom = true;
		
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setColor(Color.parseColor("#cccccc"));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// A stroke is centred on its line, so edges drawn at 0 and at mWidth or mHeight are partly
		// outside the view's bounds.
		mBorderPaint.setStrokeWidth(2.0f);
		
		Paint connerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		connerPaint.setColor(Color.parseColor("#FFFFFF"));
		connerPaint.setStyle(Paint.Style.STROKE);
		connerPaint.setStrokeWidth(2.0f);
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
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
