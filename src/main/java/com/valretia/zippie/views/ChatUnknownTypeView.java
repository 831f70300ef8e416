/*
 * Renders a chat item for a message type the app cannot show: a centred bubble with an explanatory
 * text, a rounded "update" button drawn inside it, and a tap on that button calls
 * Utils.openOwnAppPage. updateMessageUI fills the text and button label from string resources.
 * init creates the paints and grows measuredTextHeight by the button area. onDraw lets the base
 * class draw the bubble, then draws the button and records its bounds in updateButtonBounds.
 * onTouchEvent hit-tests those bounds, so the button only responds after it has been drawn at
 * least once.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class ChatUnknownTypeView extends BaseTextItemView {
	/**
	 * Corner radius of the button, 5dp converted to pixels.
	 */
	public final int						UPDATE_BUTTON_RADIUS_FACTOR = MetricUtils.dpToPx(5);
	public Paint							mWhiteBorderPaint;
	public Paint							mGreenBorderPaint;
	public TextPaint						mUpdateButtonTextPaint;
	public String							mTextButton;
	/**
	 * Rewritten on every onDraw in untranslated view coordinates and read by onTouchEvent; it
	 * stays an empty rect until the first draw.
	 */
	public Rect								updateButtonBounds = new Rect();
	/**
	 * True from an ACTION_DOWN inside the button until the next ACTION_UP or ACTION_CANCEL.
	 */
	public boolean							textPressed;

	/** Default constructor
	 * 
	 * @param context
	 */
	public ChatUnknownTypeView(Context context) {
		super(context);
	}

	/** childs override
	 * 
	 */
	@Override
	public void init() {
		super.init();
		
		updateButtonBounds = new Rect();
		
		// The paints are built only once per instance, but the bounds rect above is replaced on
		// every init.
		if (mWhiteBorderPaint == null) {
			mWhiteBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mWhiteBorderPaint.setStyle(Paint.Style.FILL);
			mWhiteBorderPaint.setColor(Color.WHITE);
		}
		
		if (mGreenBorderPaint == null) {
			mGreenBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mGreenBorderPaint.setStyle(Paint.Style.FILL);
			mGreenBorderPaint.setColor(Color.parseColor("#01c853"));
		}
		
		if (mUpdateButtonTextPaint == null) {
			mUpdateButtonTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			mUpdateButtonTextPaint.setColor(ContextCompat.getColor(mContext, R.color.common_text_white_col));
			mUpdateButtonTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
			mUpdateButtonTextPaint.setTextSize(MetricUtils.dpFToPx(17.33f) * 1.0f * SCALE_FONTSIZE_SYSTEM);
		}
		
		// If mTextButton is still null here, the text height counts as 0. The added height is then
		// VIEW_PADDING*4 + TEXT_H_PADDING*3.
		measuredTextHeight += getAdditionContentHeight();
	}

	/** Init view
	 * 
	 * @param 	text
	 */
	@Override
	public void initView(SpannableString text) {
		mContent = new SpannableString(getPartnerName() + text);
	}

	/** childs override
	 * 
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centres the button on the full view width.
		LINE_CENTER = getWidth() / 2;

		int left = LINE_CENTER - getButtonWidth() / 2;
		// Places the button below the measured text block.
		int top = getTimeLinePadding() + VIEW_PADDING + measuredTextHeight + TEXT_H_PADDING * 2;

		canvas.save();
		canvas.translate(left, top);

		mPath.build(8, getButtonWidth(), getButtonHeight(), 0, UPDATE_BUTTON_RADIUS_FACTOR);
		// A white rounded rect at full size, then a green one inset by VIEW_PADDING/2 on each
		// side, leaves a white border. For example, a width of 200 with VIEW_PADDING 10 gives a
		// green rect 190 wide starting at x=5.
		canvas.drawPath(mPath, mWhiteBorderPaint);
		canvas.translate(VIEW_PADDING / 2, VIEW_PADDING / 2);
		mPath.build(8, getButtonWidth() - VIEW_PADDING, getButtonHeight() - VIEW_PADDING, 0, UPDATE_BUTTON_RADIUS_FACTOR);
		canvas.drawPath(mPath, mGreenBorderPaint);

		// The restore comes before the bounds are set, so the bounds and the centred text use
		// untranslated coordinates.
		canvas.restore();

		updateButtonBounds.set(left, top, left + getButtonWidth(), top + getButtonHeight());
		drawCenterText(mTextButton, updateButtonBounds, canvas, mUpdateButtonTextPaint);

		if (Configs.DEBUG_MODE) {
			DrawUtil.drawHorizoltalLine(canvas, measuredTextHeight + Theme
					.getVisibleTimeLineHeight() + BaseItemView.TIMELINE_H_PADDING + getButtonHeight() / 2, getWidth());
			DrawUtil.drawRect(canvas, Color.BLUE, updateButtonBounds);
		}
	}

	/** Draw center text
	 * 
	 * @param 	text
	 * @param 	rect
	 * @param 	canvas
	 * @param 	paint
	 */
	public void drawCenterText(String text, Rect rect, Canvas canvas, Paint paint) {
		Paint.Align align = paint.getTextAlign();

		float x;

		// x is where drawText anchors the text, so it shifts by half the text width. With centerX
		// 100 and a text width of 40, LEFT gives x=80 and RIGHT gives x=120.
		if (align == Paint.Align.LEFT) {
			x = rect.centerX() - (paint.measureText(text) / 2.0f);
		} else if (align == Paint.Align.CENTER) {
			x = rect.centerX();
		} else {
			x = rect.centerX() + (paint.measureText(text) / 2.0f);
		}

		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative and descent positive. For ascent -20 and descent 5, textHeight is 15
		// and the baseline sits at centerY+7.5.
		float textHeight = Math.abs(fm.ascent) - Math.abs(fm.descent);
		float y = rect.centerY() + textHeight / 2.0f;
		canvas.drawText(text, x, y, paint);

		if (Configs.DEBUG_MODE) {
			Paint temp = new Paint();
			temp.setColor(Color.RED);
			temp.setStyle(Paint.Style.STROKE);

			canvas.drawRect(x, y - rect.height(), x + rect.width(), y, temp);
		}
	}

	/** Get visible height in listview
	 * 
	 * @return 	int
	 */
	@Override
	public int getContentHeight() {
		// A GONE view takes no list height.
		if (getVisibility() == View.GONE) {
			return 0;
		}

		return super.getContentHeight() + getAdditionContentHeight();
	}

	/** Get addition height
	 * 
	 * @return 	int
	 */
	private int getAdditionContentHeight() {
		if (getVisibility() == View.GONE) {
			return 0;
		}

		return getButtonHeight() + VIEW_PADDING * 2 + TEXT_H_PADDING;
	}

	/** Get button width
	 * 
	 * @return 	int
	 */
	private int getButtonWidth() {
		// Unlike the height, the width is not zeroed for GONE views.
		return getUpdateTextWidth() + VIEW_PADDING * 2 + TEXT_W_PADDING * 2;
	}

	/** Get button height
	 * 
	 * @return 	int
	 */
	private int getButtonHeight() {
		if (getVisibility() == View.GONE) {
			return 0;
		}

		return getUpdateTextHeight() + VIEW_PADDING * 2 + TEXT_H_PADDING * 2;
	}

	/** Get text height
	 * 
	 * @return	int
	 */
	private int getUpdateTextHeight() {
		if (mTextButton != null) {
			// Reuses the shared bounds rect, overwriting whatever it held.
			mUpdateButtonTextPaint.getTextBounds(mTextButton, 0, mTextButton.length(), bounds);
			return bounds.height();
		}

		return 0;
	}

	/** Get text width
	 * 
	 * @return 	int
	 */
	private int getUpdateTextWidth() {
		if (mTextButton != null) {
			mUpdateButtonTextPaint.getTextBounds(mTextButton, 0, mTextButton.length(), bounds);
			return bounds.width();
		}

		return 0;
	}

	/** Draw bubble text center
	 * 
	 * @param 	canvas
	 * @param 	gravity
	 * @param 	startHeight
	 * @param 	text
	 */
	@Override
	public void drawBubbleTextCenter(Canvas canvas, int gravity, int startHeight, SpannableString text) {
		float maxLineWidth = 0;

		// The bubble is as wide as the widest line of infoLayout.
		for (int lineNumber = 0; lineNumber < infoLayout.getLineCount(); ++lineNumber) {
			float lineWidth = infoLayout.getLineWidth(lineNumber);

			if (lineWidth > maxLineWidth) {
				maxLineWidth = lineWidth;
			}
		}

		int mTextWidth = Math.round(maxLineWidth);
		// The bubble height includes the button area, so the button drawn in onDraw sits inside
		// the bubble.
		int mTextHeight = measuredTextHeight + getAdditionContentHeight();
		int mBubbleWidth = mTextWidth + TEXT_W_PADDING * 2;
		int bubbleHeight = mTextHeight + TEXT_H_PADDING * 2;

		canvas.save();

		LINE_CENTER = getSizeViewport() / 2;

		// Centres the bubble on half the viewport, offset by the same horizontal padding used for
		// the text below.
		int bubbleStartWidth = VIEW_W_PADDING + TEXT_W_PADDING + LINE_CENTER - mBubbleWidth / 2;
		canvas.translate(bubbleStartWidth, 0);

		mPath.build(gravity, mBubbleWidth, bubbleHeight, 0, TIMELINE_RADIUS_FACTOR);
		canvas.drawPath(mPath, mBaseBubblePaint);

		canvas.restore();

		if (Configs.DEBUG_MODE) {
			DrawUtil.drawHorizoltalLine(canvas, TEXT_H_PADDING, getWidth());
			DrawUtil.drawHorizoltalLine(canvas, TEXT_H_PADDING + measuredTextHeight, getWidth());
		}

		canvas.save();
		canvas.translate(VIEW_W_PADDING + TEXT_W_PADDING, 0);
		canvas.translate(0, TEXT_H_PADDING);

		infoLayout.draw(canvas);

		canvas.restore();
	}

	/** Update message ui
	 *
	 * @param 	messageObject
	 * @param 	newGroup
	 * @param 	dateGroup
	 * @param 	preNewGroup
	 * @param 	preDateGroup
	 * @param 	nextNewGroup
	 * @param 	nextDateGroup
	 * @param 	firstUnreadMessage
	 */
	@Override
	public void updateMessageUI(MessageObject messageObject, boolean newGroup, boolean dateGroup,
				boolean preNewGroup, boolean preDateGroup, boolean nextNewGroup, boolean nextDateGroup, boolean firstUnreadMessage) {

		super.updateMessageUI(messageObject, newGroup, dateGroup, preNewGroup, preDateGroup, nextNewGroup, nextDateGroup, firstUnreadMessage);

		// The text is prefixed with the partner name by initView; the button label is set
		// afterwards and is only read at measure and draw time.
		initView(new SpannableString(getResources().getString(R.string.message_unknown_type_update_message)));
		mTextButton = getResources().getString(R.string.message_unknown_type_update_now_message);
	}

	/** Did click
	 * 
	 */
	private void didClick() {
		Utils.openOwnAppPage(mContext);
	}

	/** Touch events
	 * 
	 * @param 	event
	 * @return	boolean
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In popup mode all touches go to the base class.
		if (isPopup) {
			return super.onTouchEvent(event);
		}

		boolean handler = false;

		// The hit test happens only on press; later events are tracked through textPressed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (infoLayout != null) {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY();

				if (ptInRect(updateButtonBounds, touchX, touchY) && event.getAction() == MotionEvent.ACTION_DOWN) {
					handler = textPressed = true;
				}
			}
		} else if (textPressed) {
			// The click fires on release wherever the finger is, as long as the press began on the
			// button; 0 is the standard click sound effect.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				textPressed = false;
				playSoundEffect(0);
				didClick();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				textPressed = false;
			}
		}

		// A long-press check starts only when the button captured the press; otherwise any pending
		// check is cancelled on events other than DOWN and MOVE.
		if (handler) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startCheckLongPress();
			}
		} else {
			if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
				cancelCheckLongPress();
			}
		}

		// Events the button did not take fall through to the base class handling.
		if (!handler) {
			return super.onTouchEvent(event);
		}
		
		return handler;
	}
}
