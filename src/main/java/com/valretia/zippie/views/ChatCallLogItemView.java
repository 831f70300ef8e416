/*
 * Draws a call-log chat message as a coloured bubble holding a call icon and one line of text.
 * updateMessageUI parses the message content into a call state through getCallLogText and
 * determineCallState. That step sets the icon, text, text colour and bubble colour. onDraw then
 * draws the bubble through drawCallInfo, but only when an icon was chosen. drawCallInfo,
 * getViewHeight and getContentHeight all size the bubble from the icon height and the measured
 * text, and they share the mTextBound scratch rect.
 */
package com.valretia.zippie.views;

import app.util.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallState;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

public class ChatCallLogItemView extends BaseItemView {

	/**
	 * Bubble fill for right-side views; getCallLogBg picks between this and the left-side colour.
	 */
	public int CALL_LOG_BG_GREEN_COLOR = RBUBBLE_BG_COLOR;

	public int CALL_LOG_BG_RED_COLOR = LBUBBLE_BG_COLOR;
	
	/**
	 * The horizontal inset inside the bubble equals the arrow width, so the icon clears the arrow
	 * on either side.
	 */
	public int BUBBLE_PADDING = BaseItemView.BUBBLE_ARROW_WIDTH;

	public Paint mTextCallLogPaint;

	public BubblePath mPath;
	public Paint mBubblePaint;

	public Bitmap mCallIcon;

	/**
	 * Scratch bounds shared by drawCallInfo and getViewHeight; each call to getTextBounds
	 * overwrites it.
	 */
	public Rect mTextBound = new Rect();

	public String mContent;

	public Paint mPaint;
	public int bgColor;
	/**
	 * Size of the last drawn bubble, handed to drawAutoStatusTime; it keeps its old value when the
	 * view type is neither left nor right.
	 */
	public Size size = new Size();

	public ChatCallLogItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * Builds the text paint (Roboto, 15.66dp scaled by the system font factor) and the bubble fill
	 * paint; it runs from the constructor before any measuring or drawing.
	 */
	private void init() {
		if (mTextCallLogPaint == null) {
			mTextCallLogPaint = new Paint();
			mTextCallLogPaint.setAntiAlias(true);
			
			mTextCallLogPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
			mTextCallLogPaint.setTextSize(MetricUtils.dpFToPx(15.66f) * 1f * SCALE_FONTSIZE_SYSTEM);
		}
		if (mPaint == null) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}

		if (mPath == null) {

			mPath = new BubblePath();
			mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBubblePaint.setStyle(Paint.Style.FILL);
		}

	}

	/**
	 * A view type other than left or right gets 0, which as an ARGB colour fills the bubble
	 * transparently.
	 */
	private int getCallLogBg() {
		if (mViewType == ViewType.VTLEFT)
			return CALL_LOG_BG_RED_COLOR;
		else if (mViewType == ViewType.VTRIGHT)
			return CALL_LOG_BG_GREEN_COLOR;
		return 0;
	}

	/**
	 * Content is read as at least three semicolon-separated integers: call type code, end type
	 * code and duration. Fewer than three parts returns null, and empty content returns "". A
	 * non-numeric field makes parseInt throw. As side effects it sets mCallIcon and the text
	 * colour. Only incoming and outgoing states append the formatted duration; every other state
	 * shows a fixed string.
	 */
	public String getCallLogText() {
		int callType = 0;
		int endCallType = 0;
		int duration = 0;
		String messageContent = mMessageObject.getMessageContentBodyObject().getMessageContent();
		CallState callState = CallState.FAILED;
		if (!TextUtils.isEmpty(messageContent)) {
			String[] parts = messageContent.split(";");
			if (null == parts || parts.length < 3) {
				return null;
			}
			callType = Integer.parseInt(parts[0]);
			CallLogCallType cayType = CallLogCallType.fromTypeCode(callType);
			endCallType = Integer.parseInt(parts[1]);
			CallLogEndType endType = CallLogEndType.fromTypeCode(endCallType);
			duration = Integer.parseInt(parts[2]);
			callState = determineCallState(cayType, endType);
		} else {
			return "";
		}

		// The icon is assigned only for left or right views, so any other view type leaves
		// mCallIcon null and onDraw skips the bubble.
		switch (callState) {
		case INCOMING:
			mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_incomingcall_dra);
			messageContent = getStringRes(R.string.common_incoming_call_str) + " " + getDuration(duration);
			mTextCallLogPaint.setColor(0xff07B539);
			break;
		case OUTGOING:
			mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_outgoingcall_dra);
			messageContent = getStringRes(R.string.message_detail_call_log_outgoing_call_str) + " " + getDuration(duration);
			mTextCallLogPaint.setColor(0xff07B539);
			break;
		case MISSED:
			if (mViewType == ViewType.VTLEFT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_imcoming_error_call_dra);
			} else if (mViewType == ViewType.VTRIGHT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_outgoing_error_call_dra);
			}

			messageContent = getStringRes(R.string.common_missed_call_str);
			mTextCallLogPaint.setColor(0xfff44836);
			break;
		case FAILED:
			if (mViewType == ViewType.VTLEFT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_imcoming_error_call_dra);
			} else if (mViewType == ViewType.VTRIGHT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_outgoing_error_call_dra);
			}

			messageContent = getStringRes(R.string.call_log_detail_type_fail_str);
			mTextCallLogPaint.setColor(0xfff44836);
			break;
		case BUSY:
			if (mViewType == ViewType.VTLEFT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_imcoming_error_call_dra);
			} else if (mViewType == ViewType.VTRIGHT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_outgoing_error_call_dra);
			}

			messageContent = getStringRes(R.string.call_log_detail_type_busy_str);
			mTextCallLogPaint.setColor(0xfff44836);
			break;
		case CANCEL:
			if (mViewType == ViewType.VTLEFT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_imcoming_error_call_dra);
			} else if (mViewType == ViewType.VTRIGHT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_outgoing_error_call_dra);
			}

			messageContent = getStringRes(R.string.call_log_detail_type_cancel_str);
			mTextCallLogPaint.setColor(0xfff44836);
			break;
		case NO_ANSWER:
			if (mViewType == ViewType.VTLEFT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_imcoming_error_call_dra);
			} else if (mViewType == ViewType.VTRIGHT) {
				mCallIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_outgoing_error_call_dra);
			}

			messageContent = getStringRes(R.string.call_log_detail_type_no_answer_str);
			mTextCallLogPaint.setColor(0xfff44836);
			break;
		// Leaves the icon and colour as they were.
		default:
			messageContent = "";
			break;
		}
		return messageContent;
	}

	/**
	 * Maps the pair to a display state, and anything unmatched falls through to FAILED. For
	 * incoming calls, END_CALL gives INCOMING, CANCEL gives CANCEL, and CANCELED or NO_ANSWER give
	 * MISSED. For outgoing calls, CANCEL and END_CALL both give OUTGOING, CANCELED gives CANCEL,
	 * BUSY gives BUSY and NO_ANSWERED gives NO_ANSWER. A null end type is checked first, because a
	 * switch on null would throw.
	 */
	public static CallState determineCallState(CallLogCallType callType, CallLogEndType endType) {

		if (callType == CallLogCallType.INCOMING_CALL) {
			if (endType == null) {
				return CallState.FAILED;
			} else {
				switch (endType) {
				case END_CALL:
					return CallState.INCOMING;
				case CANCEL:
					return CallState.CANCEL;
				case CANCELED:
					return CallState.MISSED;
				case NO_ANSWER:
					return CallState.MISSED;
				}
			}
		} else if (callType == CallLogCallType.OUTGOING_CALL) {
			if (endType == null) {
				return CallState.FAILED;
			} else {
				switch (endType) {
				case CANCEL:
					return CallState.OUTGOING;
				case END_CALL:
					return CallState.OUTGOING;
				case CANCELED:
					return CallState.CANCEL;
				case UNKNOWN_ERROR:
					return CallState.FAILED;
				case BUSY:
					return CallState.BUSY;
				case NO_ANSWERED:
					return CallState.NO_ANSWER;
				}
			}
		}
		return CallState.FAILED;
	}

	private String getDuration(int duration) {
		return DateUtils.formatDuration(duration);
	}

	@Override
	public SpannableString getMessageText() {
		return null;
	}

	private String getStringRes(int redId) {
		return mContext.getResources().getString(redId);
	}

	/**
	 * The bubble width adds the two edge insets, three text gaps (before the icon, between icon
	 * and text, after the text), the icon and the text. For example, insets of 10, a gap of 8, a
	 * 40px icon and 100px of text give 20+24+40+100=184. For right views, x is the right edge, so
	 * x moves left by that width. txt must equal mContent, because getViewHeight re-measures
	 * mContent into mTextBound before the text is placed.
	 */
	private Size drawCallInfo(Canvas canvas, int ArrowFlag, int bgColor, String txt, int x, int y) {

		mTextCallLogPaint.getTextBounds(txt, 0, txt.length(), mTextBound);
		int bubbleWidth = BUBBLE_PADDING * 2 + TEXT_W_PADDING * 3 + mCallIcon.getWidth() + mTextBound.width();
		if (mViewType == ViewType.VTRIGHT) {
			x = x - (bubbleWidth);
		}

		// Translating only inside save/restore lets the bubble path draw at its own origin, while
		// the icon and text below use absolute coordinates.
		canvas.save();

		canvas.translate(x, y);
		mBubblePaint.setColor(bgColor);
		DirectionPath direction = DirectionPath.LEFT;
		if (mViewType == ViewType.VTRIGHT) 
		{
			direction = DirectionPath.RIGHT;
		} 
		mPath.drawBubblePathv2(canvas, ArrowFlag, bubbleWidth, getViewHeight(), 0f, 1.5f, RADIUS_FACTOR, mBubblePaint, direction);
		canvas.restore();

		int leftPadding = x + BUBBLE_PADDING;
		int iconLeft = TEXT_W_PADDING + leftPadding;
		// The icon is centred vertically; with a height of 52 and a 40px icon it sits 6 below y.
		int iconTop = (getViewHeight() - mCallIcon.getHeight()) >> 1;
		iconTop = iconTop + y;

		canvas.drawBitmap(mCallIcon, iconLeft, iconTop, null);

		int textLeft = TEXT_W_PADDING * 2 + leftPadding + mCallIcon.getWidth();
		// exactCenterY is negative for text above the baseline. With a height of 52 and a centre
		// of -7, the baseline lands at 33, so the text centre sits at mid-height.
		int textTop = (int) (getViewHeight() / 2 - mTextBound.exactCenterY());
		textTop += y;

		canvas.drawText(txt, textLeft, textTop, mTextCallLogPaint);

		// Debug guides: a centre line, boxes around the icon and text, and the full bubble
		// outline.
		if (Configs.DEBUG_MODE) {
			DrawUtil.drawHorizoltalLine(canvas, Color.DKGRAY, y + getViewHeight() / 2, getWidth());
			Rect pRect = new Rect();
			int iconRight = iconLeft + mCallIcon.getWidth();
			int iconBottom = iconTop + mCallIcon.getHeight();
			pRect.set(iconLeft, iconTop, iconRight, iconBottom);
			DrawUtil.drawRect(canvas, Color.RED, pRect);

			int textRight = textLeft + mTextBound.width();
			int textBottom = textTop - mTextBound.height();
			pRect.set(textLeft, textBottom, textRight, textTop);
			DrawUtil.drawRect(canvas, Color.RED, pRect);
			
			int priLeft = leftPadding - BUBBLE_PADDING;
			int priRight = priLeft + bubbleWidth;
			int priBottom = y + getViewHeight();
			DrawUtil.drawRect(canvas, Color.MAGENTA, new Rect(priLeft, y, priRight, priBottom));
		}
		return new Size(bubbleWidth, getViewHeight());
	}

	/**
	 * The height is the taller of icon and text plus vertical padding on both sides; for example,
	 * a 40px icon, 14px text and padding 6 give 52. It measures mContent, so mContent must be set
	 * first.
	 */
	private int getViewHeight() {

		mTextCallLogPaint.getTextBounds(mContent, 0, mContent.length(), mTextBound);
		int textHeight = mTextBound.height();

		int iconHeight = 0;
		if (mCallIcon != null) {
			if (mCallIcon.getHeight() > mTextBound.height())
				iconHeight = mCallIcon.getHeight();
			else
				iconHeight = mTextBound.height();
		} else {
			iconHeight = textHeight;
		}
		int viewHeight = iconHeight + TEXT_H_PADDING * 2;
		return viewHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null icon means updateMessageUI found no drawable state; then nothing but the
		// selection highlight is drawn.
		if (mCallIcon != null) {
			canvas.save();
			if (mViewType == ViewType.VTLEFT) {
				// Arrow flag 1 for the left and 4 for the right when an arrow is wanted, and 0 for
				// none.
				size = drawCallInfo(canvas, drawArrow ? 1 : 0, bgColor, mContent, getLVLine(), getTHLine());
			} else if (mViewType == ViewType.VTRIGHT) {
				size = drawCallInfo(canvas, drawArrow ? 4 : 0, bgColor, mContent, getRVLine(), getTHLine());

			}
			drawAutoStatusTime(canvas, size.getWidth(), size.getHeight());
			canvas.restore();
		}

		if (isSelected) {
			canvas.drawRect(viewRect, mHighlightPaint);
		}
	}

	@Override
	public int getContentHeight() {

		// The bubble height plus room for the shadow.
		return getViewHeight() + MetricUtils.getShadowMetric();
	}

	@Override
	public void updateMessageUI(MessageObject messageObject, boolean isPopup, boolean isTheme, boolean isDarkColor, boolean drawArrow, boolean drawArrowInGroup, boolean useTopBackground,
			boolean drawTime) {
		super.updateMessageUI(messageObject, isPopup, isTheme, isDarkColor, drawArrow, drawArrowInGroup, useTopBackground, drawTime);
		// The icon is cleared before re-parsing, so a reused view cannot keep the previous
		// message's icon.
		mCallIcon = null;
		mContent = getCallLogText();
		if (mContent == null) {
			mContent = "";
		}
		bgColor = getCallLogBg();
	}
}
