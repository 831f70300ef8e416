/*
 * Draws one line of text that joins a message's delivery status and its time, placed by a view
 * type. The setters store strings and call postInvalidate. onDraw picks a starting x from the view
 * type and calls drawStatusTime when the type is not VTNONE. drawStatusTime also changes the
 * stored state as it draws: left-side views drop the status, the sending status hides and clears
 * the time, and the failed status is painted red. onMeasure and drawing reuse one TextPaint and
 * one bounds Rect.
 */
package com.valretia.zippie.views;

import app.util.DateUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class StatusTimeView extends View {
	public StatusTimeView(Context context) {
		super(context);
		
		init();
	}
	
	public StatusTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init() {
		// timePaint is null only before the first call, so this setup runs once per instance. The
		// constant fields below are already set by then, because field initializers run after
		// super() returns and before the constructor body.
		if (timePaint == null) {
			timePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			timePaint.setColor(ContextCompat.getColor(getContext(), R.color.message_status_time));
            timePaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
			// Size is 1.0 × dpToPx(12) × system font scale: if dpToPx(12) returns 36 and the scale
			// is 1.3, the text is 46.8 px.
			timePaint.setTextSize(SCALE_FONTSIZE_REQ * MetricUtils.dpToPx(12) * SCALE_FONTSIZE_SYSTEM); //12dp
            timePaint.setColor(ContextCompat.getColor(getContext(), R.color.message_partner_name_col));
			
			mDeliveryStatusTextColor = ContextCompat.getColor(getContext(), R.color.message_status_time);
			mStatusSending = getResources().getString(R.string.message_status_sending);
			mStatusFailed = getResources().getString(R.string.message_status_error);
			
			mViewType = ViewType.VTNONE;
			mShowTime = true;
		}
	}
	
	public void setDeliveryStatus(String deliveryStatus) {
		this.mDeliveryStatusText = deliveryStatus;

		postInvalidate();
	}
	
	public void setViewType(ViewType viewType) {
		this.mViewType = viewType;
	}
	
	public void setMessageTime(String time) {
		// A null time is replaced by the current time, formatted with the pattern from
		// getDatePattern(false, true).
		String format = DateUtils.getDatePattern(false, true);
		if (time == null) {
			this.mMessageTimeText = DateUtils.formatDate(DateUtils.now(), format);

		} else {
			this.mMessageTimeText = time;
		}
		
		postInvalidate();
	}
	
	public void resetData() {
		// Clears only the two texts; the view type and paint stay, so the view can be refilled
		// with new data.
		this.mDeliveryStatusText = null;
		this.mMessageTimeText = null;
		
		postInvalidate();
	}
	
	private void drawStatusTime(Canvas canvas, int xStart, int yStart) {
		int statusWidth = 0;
		int timeWidth = 0;
		int maxHeight = 0;
		if (mViewType == ViewType.VTLEFT) {
			// This clears the stored status, so it stays cleared on later draws until
			// setDeliveryStatus is called again.
			mDeliveryStatusText = null;//ignore
		}

		//process text
		mShowTime = !mStatusSending.equals(mDeliveryStatusText);
		// The time shows unless the status equals the sending string; a null status compares
		// unequal, so the time shows. A failed status turns red, and any other status gets the
		// normal status color.
		if (mStatusFailed.equals(mDeliveryStatusText)) {
			mDeliveryStatusTextColor = Color.RED;
		} else {
			mDeliveryStatusTextColor = ContextCompat.getColor(getContext(), R.color.message_status_time);
		}
		if (!mShowTime) {
			// The stored time is cleared too, so it does not come back on a later draw until
			// setMessageTime is called.
			this.mMessageTimeText = null;
		}

		//calculate making bounds
		if (mDeliveryStatusText != null) {
			statusWidth = (int) timePaint.measureText(mDeliveryStatusText);
			if (mShowTime) {
				// The " - " separator counts toward the status width only when a time follows it.
				statusWidth += (int) timePaint.measureText(" - ");
			}
			timePaint.getTextBounds(mDeliveryStatusText, 0, mDeliveryStatusText.length(), bounds);
			maxHeight = bounds.height();
		}
		// maxHeight ends up as the time's height when the time is drawn, otherwise the status's
		// height.
		if (mMessageTimeText != null && mShowTime) {
			timeWidth = (int) timePaint.measureText(mMessageTimeText);
			timePaint.getTextBounds(mMessageTimeText, 0, mMessageTimeText.length(), bounds);
			maxHeight = bounds.height();
		}

		//calculate attrs of layout
		if (mViewType == ViewType.VTNONE) {
			// VTNONE centers the pair on xStart; VTRIGHT makes it end at xStart. With status 40
			// and time 60 at xStart 300, VTRIGHT starts drawing at 200.
			xStart -= (statusWidth + timeWidth) / 2;
		} else if (mViewType == ViewType.VTRIGHT) {
			if (!mShowTime) {
				xStart -= statusWidth;
			} else {
				xStart -= statusWidth + timeWidth;
			}
		}

		if (mDeliveryStatusText != null) {
			timePaint.setColor(mDeliveryStatusTextColor);
			if (!mShowTime) {
				canvas.drawText(mDeliveryStatusText, xStart, yStart + maxHeight, timePaint);
				
			} else {
				// A red status is drawn alone, and the separator is drawn after it in the normal
				// color at the measured status width. Otherwise status and separator go out in one
				// call.
				if (timePaint.getColor() == Color.RED) {
					canvas.drawText(mDeliveryStatusText, xStart, yStart + maxHeight, timePaint);
					int deliveryStatusWidth = (int) timePaint.measureText(mDeliveryStatusText);
					timePaint.setColor(ContextCompat.getColor(getContext(), R.color.message_status_time));
					canvas.drawText(" - ", xStart + deliveryStatusWidth, yStart + maxHeight, timePaint);
				} else {
					canvas.drawText(mDeliveryStatusText + " - ", xStart, yStart + maxHeight, timePaint);
				}
			}

			if (Configs.DEBUG_MODE) {
				DrawUtil.drawRect(canvas, xStart, yStart, xStart + statusWidth, yStart + maxHeight);
			}
		}

		if (mMessageTimeText != null) {
			timePaint.setColor(ContextCompat.getColor(getContext(), R.color.message_status_time));
			// statusWidth already includes the separator, so the time starts right after " - ".
			canvas.drawText(mMessageTimeText, xStart + statusWidth, yStart + maxHeight, timePaint);
		}

		if (Configs.DEBUG_MODE) {
			DrawUtil.drawRect(canvas, xStart + statusWidth, yStart, xStart + statusWidth + timeWidth, yStart + maxHeight);
		}
	}
	
	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int xStart = BaseItemView.PADDING_COMMON;
        int yStart = STATUSTIME_PADDING_TOP;

        if (mViewType == ViewType.VTLEFT) {
        	// Left start is RADIUS_FACTOR + STATUSTIME_PADDING_LR; right anchor is width −
        	// RADIUS_FACTOR − STATUSTIME_PADDING_LR. With width 400, factor 20 and padding 8,
        	// these are 28 and 372.
        	xStart += BaseItemView.RADIUS_FACTOR - BaseItemView.PADDING_COMMON + STATUSTIME_PADDING_LR;
        } else if (mViewType == ViewType.VTRIGHT) {
        	xStart = getWidth() - xStart - (BaseItemView.RADIUS_FACTOR - BaseItemView.PADDING_COMMON) - STATUSTIME_PADDING_LR;
        }

        if (mViewType != ViewType.VTNONE) {
        	drawStatusTime(canvas, xStart, yStart);
        }
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored. Width is the spec size whatever its mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getContentHeight(); //Min height by default

		setMeasuredDimension(width, height);
	}
	
	private int getContentHeight() {
        // Height comes from a fixed resource string, not the current texts, so the view keeps the
        // same height while its content changes.
        String exampleText = getResources().getString(R.string.common_am_str);
        timePaint.getTextBounds(exampleText, 0, exampleText.length(), bounds);
        int minHeight = STATUSTIME_PADDING_TOP + bounds.height() + STATUSTIME_PADDING_BOTTOM;
        return minHeight;
	}
	
    //***constants
    public final int STATUSTIME_PADDING_TOP = (int) getResources().getDimension(R.dimen.message_item_statustime_padding_top);
    public final int STATUSTIME_PADDING_BOTTOM = (int) getResources().getDimension(R.dimen.message_item_statustime_padding_bottom);
    public final int STATUSTIME_PADDING_LR = (int) getResources().getDimension(R.dimen.message_item_statustime_padding_lr);
    public final int PADDING_GROUP = (int) getResources().getDimension(R.dimen.message_item_divider_padding);
    public static final float SCALE_FONTSIZE_REQ = 1.0f;
    /**
     * The font scale is read once, when the view is built.
     */
    public final float SCALE_FONTSIZE_SYSTEM = (float) Utils.getFontScale(ZippieApplication.instance);
    
    //***member attrs	
    public TextPaint timePaint;
    public String mDeliveryStatusText;
    public String mMessageTimeText;
    public int mDeliveryStatusTextColor;
    public String mStatusSending;
    public String mStatusFailed;
    public ViewType mViewType;
    public boolean mShowTime;
    /**
     * Shared scratch Rect, overwritten by every getTextBounds call.
     */
    public Rect bounds = new Rect();

}
