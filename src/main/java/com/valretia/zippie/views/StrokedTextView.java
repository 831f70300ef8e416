package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.config.StyleableIds;

/**
 * Implements an TextView that has an outline around the characters.
 * 
 * <p>
 * The text is drawn in two passes: first normally, then once more with a stroke
 * to draw the outline.
 * </p>
 * 
 * <h3>XML Parameters</h3>
 * <p>
 * Supports all of the same parameters of a normal {@code TextView}, as well as the following:
 * </p>
 * 
 * <dl>
 * <dt>{@code textOutlineWidth}</dt>
 * <dd>A dimension that specifies how thick the outline around the character should be.</dd>
 * <dt>{@code textOutlineColor}</dt>
 * <dd>A color that specifies the actual color of the outline</dd>
 * <dt>{@code textOutlineJoin}</dt>
 * <dd>An enumeration of:
 * <dl>
 * <dt>{@code miter}</dt>
 * <dd>The paths stroked for each character are mitered together.</dd>
 * <dt>{@code bevel}</dt>
 * <dd>The paths stroked for each character are joined with a filled triangle.</dd>
 * <dt>{@code round}</dt>
 * <dd>The paths stroked for each character are joined with a circular arc of radius one half the stroke width.</dd>
 * </dl>
 * </dd>
 * <dt>{@code textOutlineMiter}</dt>
 * <dd>The miter factor for {@code textOutlineJoin} miter</dd>
 * </dl>
 */
public class StrokedTextView extends AutoResizeTextView {
	public float mStrokeWidth;
	/**
	 * Boxed so that null means no outline; onDraw then skips the stroke pass.
	 */
	public Integer mStrokeColor;
	public Paint.Join mStrokeJoin;
	public float mStrokeMiter;
	
	/**
	 * Create a new instance.
	 * 
	 * @param context The current application context.
	 */
	public StrokedTextView(Context context) {
		super(context);
		init(null);
	}
	
	/**
	 * Create a new instance from an XML resource.
	 * 
	 * <p>
	 * This will be called when creating a new instance from an XML View tree.
	 * </p>
	 * 
	 * @param context The current application context.
	 * @param attrs An attribute set of the XML resource used to describe this View.
	 */
	public StrokedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	/**
	 * Create a new instance from an XML resource with a custom style.
	 * 
	 * <p>
	 * This will be called when creating a new instance from an XML View tree.
	 * </p>
	 * 
	 * @param context The current application context.
	 * @param attrs An attribute set of the XML resource used to describe this View.
	 * @param defStyle The default style that this View should apply.
	 */
	public StrokedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	/**
	 * Reads the stroke attributes from XML, if given.
	 * 
	 * @param attrs An attribute set of the XML resource used to describe this View.
	 * @see #StrokedTextView(Context)
	 * @see #StrokedTextView(Context, AttributeSet)
	 * @see #StrokedTextView(Context, AttributeSet, int)
	 */
	public void init(AttributeSet attrs) {
		if(attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.StrokedTextView);
			
			// Outline settings are read only when textOutlineColor is present; width, join or
			// miter alone leave the view without an outline. Defaults are 1 px width, black, miter
			// join and miter 10.
			if(typedArray.hasValue(StyleableIds.Styleable.StrokedTextView_textOutlineColor)) {
				float strokeWidth = typedArray.getDimensionPixelSize(StyleableIds.Styleable.StrokedTextView_textOutlineWidth, 1);
				int strokeColor = typedArray.getColor(StyleableIds.Styleable.StrokedTextView_textOutlineColor, Color.BLACK);
				float miter = typedArray.getDimensionPixelSize(StyleableIds.Styleable.StrokedTextView_textOutlineMiter, 10);
				
				Paint.Join join = null;
				// A join value other than 0, 1 or 2 leaves join null.
				switch(typedArray.getInt(StyleableIds.Styleable.StrokedTextView_textOutlineJoin, 0)) {
					case 0:
						join = Paint.Join.MITER;
						break;
					case 1:
						join = Paint.Join.BEVEL;
						break;
					case 2:
						join = Paint.Join.ROUND;
						break;
				}
				
				setStroke(strokeWidth, strokeColor, join, miter);
			}
			
			// The TypedArray must be recycled after use, whichever branch was taken.
			typedArray.recycle();
		}
	}
	
	/**
	 * Configures the stroke attributes for drawing this text to the display.
	 * 
	 * @param strokeWidth A positive {@code float} indicating the width of the stroke on the outline of the character.
	 * @param strokeColor A translucent 32-bit ARGB color
	 * {@code integer} specifying which color to use for the outline.
	 * @param strokeJoin A {@link Paint.Join} indicating how line joins should be rendered on the stroke path.
	 * @param strokeMiter A positive {@code float} value indicating any spike on a miter join should be truncated.
	 * This can be verbally described as the the ratio between the length of the miter and the width of the stroke.
	 */
	public void setStroke(float strokeWidth, int strokeColor, Paint.Join strokeJoin, float strokeMiter) {
		// No redraw is requested here; the new stroke appears on the next draw.
		mStrokeWidth = strokeWidth;
		mStrokeColor = strokeColor;
		mStrokeJoin = strokeJoin;
		mStrokeMiter = strokeMiter;
	}
	
	/**
	 * Called when the view this is attached to should be rendered to the display.
	 * 
	 * @param canvas The current {@link Canvas} that this view is rendered to.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // Saved before the stroke pass because setTextColor below replaces the current text color,
        // which the fill pass needs next time.
        int mCurTextColor = getCurrentTextColor();
		if (mStrokeColor != null) {
            final TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(mStrokeJoin);
            paint.setStrokeMiter(mStrokeMiter);
            setTextColor(mStrokeColor);
			paint.setStrokeWidth(mStrokeWidth);
			
			// The second pass draws the outline over the filled glyphs. The stroke is centered on
			// the glyph edge, so half its width overlaps the fill.
			super.onDraw(canvas);
			
			// Style and color are restored so the next first pass fills in the normal text color.
			// The stroke width set above stays on the paint.
			paint.setStyle(Paint.Style.FILL);
			setTextColor(mCurTextColor);
		}
	}
}
