/*
 * Holds the shared drawing theme for message views: fixed ARGB colors and padding, plus a lazily
 * filled cache of Paint objects looked up by name. getPaint builds each named paint on first
 * request, giving it a Roboto typeface and a dp text size multiplied by SCALE_FONTSIZE_REQ and
 * SCALE_FONTSIZE_SYSTEM, then keeps it in textCache. onSystemFontScaleChanged and clearCache empty
 * that cache, so later lookups rebuild paints with the current scale. The measuring helpers fetch
 * a paint, write the text bounds into the single shared bounds rectangle and return its width, its
 * height or both, returning 0 or null for null text.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Hashtable;

@SuppressWarnings("deprecation")
public class Theme {
	public static final int TRANSPARENT 								= 255;

	// Colors
	public static final int	BUTTON_BACKGROUND_COLOR 					= 0xffee6d23;
	public static final int MSG_TRANSLATE_BUTTON_COLOR 					= 0xffef6c00;
    public static final int MSG_TRANSLATOR_PROVIDER_TEXT_COLOR 			= 0xff5e5e5e;
    /**
     * The 0x33 alpha byte (51 of 255) makes this fill about 20% opaque, so selected content stays
     * visible underneath.
     */
    public static final int MSG_SELECTED_BACKGROUND_COLOR 				= 0x33efd600;
    public static final int MSG_SEPERATOR_LINE_COLOR 					= 0xffaaa6a1;
    public static final int MSG_VIDEO_STATUS_TIME_TEXT_COLOR 			= 0xff979797;
    public static final int MSG_VIDEOINFO_TEXT_COLOR 					= 0xff737373;
    public static final int MSG_PARTNER_NAME_TEXT_COLOR 				= 0xffec720d;
    public static final int MSG_HIGHLIGHT_NAME_TEXT_COLOR 				= 0xffef6c00;
    public static final int MSG_CALL_LOG_COLOR 							= 0xFFFFFFFF;
    public static final int MSG_IN_REPLY_LINE_COLOR 					= 0xffcccccc;
    public static final int MSG_OUT_REPLY_LINE_COLOR 					= 0xff92bac9;
    public static final int TOPUP_BTN_BACKGROUND_COLOR 					= 0xffff7000;
    public static final int MSG_LINKS_DISABLE_TEXT_COLOR				= 0x33000000;
    public static final int	TOPUP_SEPERATOR_LINE_COLOR 					= 0xffefefef;
	public static final int OPEN_NOW_BTN_BACKGROUND_COLOR 				= 0xff01c853;
	public static final int PROMO_SWEET_BACKGROUND_COLOR 				= 0xffff6f00;
	public static final int PROMO_MOBILE_BACKGROUND_COLOR 				= 0xff1656e7;
	public static final int PROMO_MONEY_BACKGROUND_COLOR 				= 0xff249d25;
	public static final int PROMO_WISTLISH_BACKGROUND_COLOR 			= 0xff2e1be9;
	public static final int PROMO_VODIOUT_BACKGROUND_COLOR 				= 0xff008ae9;
	public static final int PROMO_eGIFT_BACKGROUND_COLOR 				= 0xffe8219c;
	public static final int WISHLIST_SHADOW_BACKGROUND_COLOR			= 0xff8c8c8c;
	/**
	 * Alpha 0x66 (102 of 255) gives a black mask of about 40% opacity.
	 */
	public static final int WISHLIST_MASK_BACKGROUND_COLOR				= 0x66000000;
	public static final int WISHLIST_FILL_BACKGROUND_COLOR				= 0xff3b73f1;
	public static final int WISHLIST_OUTLINE_COLOR 						= 0xffe5e6e7;
	public static final int GET_BTN_BACKGROUND_COLOR					= 0xff25c75d;
	/**
	 * Computed once, when Theme is first loaded, through MetricUtils; later changes in density are
	 * not picked up.
	 */
	public static final int BUTTON_W_PADDING							= MetricUtils.dpFToPx(8.66f);
	public static final int BUTTON_H_PADDING							= MetricUtils.dpFToPx(8.66f);
	
	// Paints
	public static final Hashtable<String, Paint> textCache 			= new Hashtable<String, Paint>();
	
	public static void loadRecources(Context context)
	{
	}
	
	/**
	 * Drops every cached paint, so the next getPaint call for each name builds a fresh one using
	 * the scale factors current at that time.
	 */
	public static void clearCache()
	{
		textCache.clear();
	}

	/**
	 * This is the same sample string that getVisibleTimeLineHeight measures, so the timeline
	 * height comes from date-shaped digits.
	 */
	public static final String TIME_DEFAULT 							= "00/00/00";
	
	/**
	 * Scratch rectangle shared by every measuring helper; each call overwrites it, so read the
	 * result before measuring again.
	 */
	public static final Rect bounds 									= new Rect();

	/**
	 * Multiplied into every scaled text size; it stays -1 until onSystemFontScaleChanged stores a
	 * scale.
	 */
	public static float SCALE_FONTSIZE_SYSTEM								= -1;
	/**
	 * Extra multiplier for scaled sizes; assigning it does not clear textCache, so cached paints
	 * keep their old size until clearCache runs.
	 */
	public static float SCALE_FONTSIZE_REQ									= 1f;
	
	public static int provideNameMaxWidth;

	public static Paint getPaint(String paintName)
	{
		// Flag 0 selects the shared, scaled variant of the paint.
		return getPaint(paintName, 0);
	}
	
	public static Paint getPaint(String paintName, int flag)
	{
		String key = paintName;
		if (paintName != null) {
			// Only flag -1 gets its own cache key, such as "textPaintPartnerName-1"; every other
			// flag value shares the entry stored under the plain name.
			if(flag == -1){
				key = paintName+flag;
			}
			// A cache hit hands the same Paint instance to every caller, so a caller that changes
			// it changes it for all users.
			Paint paint = textCache.get(key);
			if (paint == null) {
				// Each branch builds one named paint. Text sizes are dp converted to pixels and
				// then multiplied by both factors; for example, 12dp that converts to 24px, with
				// factors 1 and 1.3, gives 24 * 1 * 1.3 = 31.2px.
				if ("textPaintTimelineName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(12) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintPartnerName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_PARTNER_NAME_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					// Flag -1 gives a fixed 16dp size that ignores both font-scale factors.
					if (flag == -1) {
						paint.setTextSize(MetricUtils.dpToPx(16));
					} else {
						paint.setTextSize(MetricUtils.dpToPx(16) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
					}
				} else if ("textPaintTranslateTitle".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_TRANSLATOR_PROVIDER_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpFToPx(11.66f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintTranslateProvideName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_TRANSLATOR_PROVIDER_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(10) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintTranslateButtonName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_HIGHLIGHT_NAME_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(10) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintCaptionName".equals(paintName)) {
					// A plain Paint used as a translucent black fill, with no typeface or text
					// size set.
					paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(0xff000000);
					// Alpha is set after setColor because setColor replaces the alpha with the
					// color's own 0xff.
					paint.setAlpha(80);
				} else if ("highlightPaint".equals(paintName)) {
					paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(MSG_SELECTED_BACKGROUND_COLOR);
				} else if ("textPaintTitleName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
					paint.setColor(0xff000000);
					// Left alignment, plus the linkColor set below, makes link spans in this text
					// draw in the highlight color.
					paint.setTextAlign(Paint.Align.LEFT);
					((TextPaint)paint).linkColor = MSG_HIGHLIGHT_NAME_TEXT_COLOR;
				} else if ("textPaintDescriptionName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
					paint.setColor(0xff000000);
					paint.setTextAlign(Paint.Align.LEFT);
					((TextPaint)paint).linkColor = MSG_HIGHLIGHT_NAME_TEXT_COLOR;
				} else if ("textPaintVideoInfoName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_VIDEOINFO_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(11.66f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintButtonName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(0xffffffff);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(12.97f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintVodiTitleName".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
					paint.setTextAlign(Paint.Align.LEFT);
					((TextPaint)paint).linkColor = MSG_HIGHLIGHT_NAME_TEXT_COLOR;
				} else if ("textPaintVodiPlan".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
					paint.setColor(0xff000000);
				} else if ("textPaintVodiPartner".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
					paint.setColor(0xff000000);
				} else if ("textPaintVodiAmount".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_HIGHLIGHT_NAME_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(30) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintVodiCurrency".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_HIGHLIGHT_NAME_TEXT_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintVodiStatus".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(0xff000000);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintCallLogCount".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(MSG_CALL_LOG_COLOR);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpToPx(14) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				} else if ("textPaintButton".equals(paintName)) {
					paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
					paint.setColor(0xffffffff);
					Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
					paint.setTypeface(font);
					paint.setTextSize(MetricUtils.dpFToPx(17.33f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
				}
				// Storing under key means the branch work runs once per key until the cache is
				// cleared.
				textCache.put(key, paint);
			}
			return paint;
		} else {
			return null;
		}
	}
	
	public static void onSystemFontScaleChanged(float scale)
	{
		// Only a real change clears the cache; repeated calls with the same scale keep the
		// existing paints.
		if(SCALE_FONTSIZE_SYSTEM != scale){
			SCALE_FONTSIZE_SYSTEM = scale;
			clearCache();
		}
	}
	
	public static int getPartnerNameHeight(String name)
	{
		return getPartnerNameHeight(name, 0);
	}
	
	public static int getPartnerNameHeight(String name, int flag)
	{
		if (name != null) {
			// The flag is passed through, so -1 measures with the unscaled 16dp partner paint.
			getPaint("textPaintPartnerName", flag).getTextBounds(name, 0, name.length(), bounds);
			return bounds.height();
		} else {
			return 0;
		}
	}
	
	public static int getPartnerNameWidth(String name)
	{
		return getPartnerNameWidth(name, 0);
	}
	
	public static int getPartnerNameWidth(String name, int flag)
	{
		if (name != null) {
			getPaint("textPaintPartnerName", flag).getTextBounds(name, 0, name.length(), bounds);
			return bounds.width();
		} else {
			return 0;
		}
	}
	
	public static Size getPartnerNameSize(String name)
	{
		return getPartnerNameSize(name, 0);
	}
	
	public static Size getPartnerNameSize(String name, int flag)
	{
		if (name != null) {
			getPaint("textPaintPartnerName", flag).getTextBounds(name, 0, name.length(), bounds);
			// A new Size is created on each call, copying the values out of the shared bounds
			// before they can be overwritten.
			return new Size(bounds.width(), bounds.height());
		} else {
			return null;
		}
	}
	
	public static int getVisibleTimeLineHeight() {
		// Measures the glyph bounds of the "00/00/00" sample, so the height does not depend on the
		// actual date text.
		getPaint("textPaintTimelineName").getTextBounds("00/00/00", 0, "00/00/00".length(), bounds);
		return bounds.height();
	}
	
	public static int getTranslateTitleHeight(String name)
	{
		if (name != null) {
			getPaint("textPaintTranslateTitle").getTextBounds(name, 0, name.length(), bounds);
			return bounds.height();
		} else {
			return 0;
		}
	}
	
	public static int getTranslateTitleWidth(String name)
	{
		if (name != null) {		
			getPaint("textPaintTranslateTitle").getTextBounds(name, 0, name.length(), bounds);
			return bounds.width();
		} else {
			return 0;
		}
	}
	
	public static int getTranslateProvideNameHeight(String name)
	{
		if (name != null) {
			getPaint("textPaintTranslateProvideName").getTextBounds(name, 0, name.length(), bounds);
			return bounds.height();
		} else {
			return 0;
		}
	}
	
	public static int getTranslateProvideNameWidth(String name)
	{
		if (name != null) {
			getPaint("textPaintTranslateProvideName").getTextBounds(name, 0, name.length(), bounds);
			return bounds.width();
		} else {
			return 0;
		}
	}
	
	public static int getTopBaselineShift(String text)
	{
		if (text != null) {
			Paint paint = getPaint("textPaintTranslateProvideName");
			paint.getTextBounds(text, 0, text.length(), bounds);
			// bounds.top is negative above the baseline, so this adds the ink height above the
			// baseline to the font descent; for example, descent 3.2 and top -10 give round(13.2)
			// = 13.
			int baseline = Math.round(paint.descent() - bounds.top);
			return baseline;
		}
		else {
			return 0;
		}
	}
	
	public static Size getButtonTextSize(String name) {
		if (name != null) {
			// Measured with the white medium button paint at 12.97dp, scaled.
			getPaint("textPaintButtonName").getTextBounds(name, 0, name.length(), bounds);
			return new Size(bounds.width(), bounds.height());
		}
		else {
			return null;
		}
	}
	
	public static int	getCountCallLogWidth(String name) {
		if (name != null) {
			getPaint("textPaintCallLogCount").getTextBounds(name, 0, name.length(), bounds);
			return bounds.width();
		}
		else {
			return 0;
		}
	}
}
