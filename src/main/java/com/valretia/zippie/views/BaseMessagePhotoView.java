/*
 * A SimpleDraweeView that, while isSelected2 is true, paints a selection overlay on top of its
 * image. The overlay is a white patch and a checkbox bitmap in the bottom-left corner, plus an
 * orange border of borderWidth around the edges. onMeasure caches the measured width and height
 * that onDraw uses and derives numberZone from the height. setSelected2 stores the flag and a
 * sequence number, sets the border width and asks for a new layout and redraw.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

public class BaseMessagePhotoView extends SimpleDraweeView {
	public boolean isSelected2;
	public Paint selectPaint;
	public Paint fillPaint;
	public float borderWidth;
	public int width;
	public int height;
	public Paint textPaint;
	public RectF numberZone = new RectF();
	public float rounderCorner = MetricUtils.dpToPx(2);
	public Paint numberBgPaint;
	public Bitmap checkbox;
	public int numberSequence;
	public int h_checkbox;
	public int w_checkbox;


	public BaseMessagePhotoView(Context context) {
		super(context);
		init();
	}

	public BaseMessagePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseMessagePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		selectPaint = new Paint();
		selectPaint.setAntiAlias(true);
		selectPaint.setStyle(Paint.Style.STROKE);
		selectPaint.setColor(Color.parseColor("#ef6c00"));

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(MetricUtils.ptToPx(12));
		textPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
		
		numberBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberBgPaint.setColor(Color.parseColor("#ef6c00"));
		numberBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		numberBgPaint.setAntiAlias(true);
		
		// Decoded once per view in init; onDraw skips the whole overlay if it is null or recycled.
		checkbox = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.common_ic_video_checkbox_white_dra);
		w_checkbox = checkbox.getWidth();
		h_checkbox = checkbox.getHeight();
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);	
	}

	public boolean isSelected2() {
		return isSelected2;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != checkbox && !checkbox.isRecycled() && isSelected2) {		       
	        // The white fill starts ptToPx(3) below the checkbox's top and runs to the bottom
	        // edge; with height 200 and a 48 px checkbox it spans from 152 plus that offset down
	        // to 200.
	        canvas.drawRect(0, height - h_checkbox+MetricUtils.ptToPx(3), w_checkbox, height, fillPaint);
		    canvas.drawBitmap(checkbox, 0, height - checkbox.getHeight(), null);
	        // Config paint to draw border of view
	        selectPaint.setStrokeWidth(borderWidth);
	        // A stroke is centred on the rectangle's edge, so only about half of borderWidth falls
	        // inside the view's bounds.
	        canvas.drawRect(0, 0, width, height, selectPaint);
	        
	        numberBgPaint.setStrokeWidth(borderWidth);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Cached for onDraw; both stay 0 until the first measure pass.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		
		float corn = height*0.814f;
		float w = height*0.186f;
		// Example: height 200 gives numberZone (0, 162.8, 37.2, 200), a 37.2 px square at the
		// bottom-left.
		numberZone.set(0,corn,w,height);		
	}

	@Override
	public void setSelected(boolean selected) {
		// Sets only the border width; the overlay is drawn only when isSelected2 is true, so this
		// call alone shows no border.
		borderWidth = selected ? MetricUtils.dpToPx(6.66f) : 0;
		requestLayout();
		invalidate();
		super.setSelected(selected);
	}

	/**
	 * position is kept in numberSequence; requestLayout and invalidate make the next measure and
	 * draw pick up the new state.
	 */
	public void setSelected2(boolean selected, int position) {
		this.isSelected2 = selected;
		this.numberSequence = position;
		borderWidth = selected ? MetricUtils.dpToPx(6.66f) : 0;
		requestLayout();
		invalidate();
	}

}
