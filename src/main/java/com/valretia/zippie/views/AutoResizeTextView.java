package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.config.StyleableIds;

import io.miltec.vodi.R;

/**
 * A TextView that can resize its text to fit the width.
 */
public class AutoResizeTextView extends VodiTextView
{
	public float preferredTextSize;
	public float minTextSize;
	public Paint textPaint = new Paint();

	public AutoResizeTextView(Context context)
	{
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.autoScaleTextViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.Styleable.AutoScaleTextView, defStyle, 0);
		// Index 0 of the AutoScaleTextView styleable; the default of 10 is in pixels. It must be
		// read before the TypedArray is recycled.
		minTextSize = a.getDimension(0, 10);
		try
		{
				a.recycle();
		} catch (RuntimeException e)
		{
				e.printStackTrace();
		}
		// Captured once, here. It stays the upper bound even though refitText later changes the
		// real text size.
		preferredTextSize = getTextSize();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Only a width change triggers a refit.
		if (w != oldw)
		{
			refitText(getText().toString(), w);
		}
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start,
			final int before, final int after)
	{
		// Before layout getWidth() is 0, so refitText returns at its first check. Calls made while
		// the superclass constructor runs never reach textPaint.
		refitText(text.toString(), getWidth());
	}

	/**
	 * Uses a binary search to find the largest font size that will still
	 * allow the text to fit onto one line.
	 * 
	 * @param text
	 *            the text to fit
	 * @param textViewWidth
	 *            the available width in which the text must fit
	 */
	public void refitText(String text, int textViewWidth)
	{
		if (textViewWidth <= 0 || text == null || text.length() == 0)
		{
			return;
		}
		int targetWidth = textViewWidth - this.getPaddingLeft()
				- this.getPaddingRight();
		float hi = preferredTextSize;
		float lo = minTextSize;
		final float threshold = 0.5f; // How close we have to be

		textPaint.set(this.getPaint());

		// The range halves each pass. For example, hi 40 and lo 10 stop after six passes, once the
		// gap is below 0.5. If minTextSize is not below preferredTextSize, the loop is skipped and
		// minTextSize is applied.
		while ((hi - lo) > threshold)
		{
			float size = (hi + lo) / 2;
			textPaint.setTextSize(size);
			// An exact fit counts as too big.
			if (textPaint.measureText(text) >= targetWidth)
				hi = size; // too big
			else
				lo = size; // too small
		}
		// Use lo so that we undershoot rather than overshoot
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
	}

	/**
	 * Override the set minimum text size
	 */
	public void setMinTextSize(float minTextSize)
	{
		this.minTextSize = minTextSize;
	}
}
