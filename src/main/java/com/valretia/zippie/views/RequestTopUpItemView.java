/*
 * Chat item for a top-up request. For VTLEFT items it draws a bubble holding the message text, an
 * optional partner name and a centred button; for other view types it uses the inherited
 * drawBubbleText with text only. updateMessageUI loads the content and the button label, and
 * getContentHeight reserves room for text plus button. onDraw paints the bubble and keeps the
 * button rectangle returned by DrawUtil in btnRect. onTouchEvent uses btnRect to track a press,
 * and releasing that press asks the listener to resend the message. The text paint is built once
 * from the constructor and is used for both measuring and drawing.
 */
package com.valretia.zippie.views;

import app.api.SdkRegistry;
import app.util.ContactHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.ViewType;

import io.miltec.vodi.R;

public class RequestTopUpItemView extends BaseItemView {
	public SpannableString mContent;
	public TextPaint mTextPaint;
	public String mButtonContent;
	/**
	 * Null until the first VTLEFT draw; hit-testing is skipped while it is null.
	 */
	public Rect btnRect;

	/**
	 * True from a DOWN inside btnRect until an UP, a CANCEL or a MOVE that leaves the rectangle.
	 */
	public boolean buttonPressed = false;

	public RequestTopUpItemView(Context context) {

		super(context);
		init();
	}

	private void didClick() {
		if (mIMessageListener != null) {
			mIMessageListener.onMessageResend(mMessageObject);
		}
	}

	/**
	 * Paints the VTLEFT bubble at anchor vl and top th and returns its outer size. Width is the
	 * widest of the partner name, the laid-out text lines and the padded button label, with the
	 * name and the button capped at the viewport. Height adds the button block, the text, the name
	 * row and four paddings.
	 */
	private Size drawMessageBox(Canvas canvas, int color, int lBubbleBgColor,
			String partnerName, SpannableString str, int vl, int th) {
		int lineAscent = getLineAscentTop(mTextPaint) / 2;

		int width = 0;
		int height = 0;

		int maxWidth = getSizeViewport();
		int partNameWidth = 0;

		if (partnerName != null) {
			partNameWidth = Theme.getPartnerNameWidth(partnerName);
			width = partNameWidth > maxWidth ? maxWidth : partNameWidth;
			height = TEXT_H_PADDING + bounds.height();
		}

		int messageBoxHeightExcludeName = getTextHeightPixels(mTextPaint, str,
				maxWidth);
		int partnerNameHeight = height;

		// Widens the content to the longest line in infoLayout.
		for (int k = 0; k < infoLayout.getLineCount(); k++) {
			int l = Math.round(infoLayout.getLineWidth(k));
			if (l > width) {
				width = l;
			}
		}

		float lineLeft = 0;
		try {
			lineLeft = infoLayout.getLineLeft(infoLayout.getLineCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-zero left offset on the last line shifts the text left by the gap between the
		// viewport and the content width, e.g. 600 - 400 = 200 px.
		boolean lastLineHasNegativeLeft = (lineLeft != 0);

		// The label gets the same arrow-plus-padding margin on each side as the bubble, so a 100
		// px label with an arrow of 10 and a padding of 12 needs 144. If that exceeds the text
		// width, the content widens to it, capped at maxWidth.
		Size size = Theme.getButtonTextSize(mButtonContent);
		size.setWidth(size.getWidth() + (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING)
				* 2);
		if (width < size.getWidth()) {
			width = size.getWidth() > maxWidth ? maxWidth : size.getWidth();
		}

		// height now holds only the button block; the name row height was already saved in
		// partnerNameHeight.
		height = (size.getHeight() + Theme.BUTTON_H_PADDING * 2);

		width = Math.round(width);
		int bgWidth = width + (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) * 2;

		int bgHeight = height + messageBoxHeightExcludeName + partnerNameHeight
				+ TEXT_H_PADDING * 4;

		int contentTopOffset = 0;
		// With an avatar shown, a short bubble is stretched to PHOTO_HEIGHT and its content moves
		// down by half the difference, e.g. 60 against 80 gives an offset of 10.
		if ((mViewType == ViewType.VTLEFT) && drawAvatar) {
			if (bgHeight < PHOTO_HEIGHT) {
				contentTopOffset = (PHOTO_HEIGHT - bgHeight) / 2;
				bgHeight = PHOTO_HEIGHT;
			}
		}

		int l = vl;
		if (mViewType == ViewType.VTRIGHT) {
			l = vl - bgWidth;
		}
		canvas.save();
		canvas.translate(l, th);
		mBubblePaint.setColor(lBubbleBgColor);
		mPath.drawBubblePathv2(canvas, color, bgWidth, bgHeight, 0,
				1.5f, RADIUS_FACTOR, mBubblePaint,
				(mViewType == ViewType.VTRIGHT) ? DirectionPath.RIGHT
						: DirectionPath.LEFT);
		canvas.restore();

		if (Configs.DEBUG_MODE) {
			bubbleRect.set(l, th, l + bgWidth, th + bgHeight);
			DrawUtil.drawRect(canvas, 0xFFFF00FF, bubbleRect);

			DrawUtil.drawHorizoltalLine(canvas, 0xFFCCCCCC, th + bgHeight / 2,
					getWidth());
		}

		// The button is centred horizontally in the bubble and placed below the text layout plus
		// two paddings.
		int cx = l + bgWidth / 2;
		int cy = th + contentTopOffset - lineAscent + infoLayout.getHeight()
				+ TEXT_H_PADDING * 2;

		if (Configs.DEBUG_MODE) {
			DrawUtil.drawVerticalLine(canvas, 0xFF0000FF, cx, getHeight());
			DrawUtil.drawHorizoltalLine(canvas, 0xFF0000FF, cy, getWidth());
		}
		// onTouchEvent hit-tests against the rectangle kept here.
		btnRect = DrawUtil.drawButton(canvas, 0xFFEE6D23, cx, cy,
				mButtonContent, Paint.Align.CENTER, maxWidth);

		int x = l + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
		int y = th + TEXT_H_PADDING;
		// With a partner name the text starts below the drawn name plus one padding; a name wider
		// than the viewport is drawn at the content width.
		if (partnerName != null) {
			x = l + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
			y += (drawPartnerName(canvas, x, y,
					(partNameWidth > maxWidth) ? width : -1, 0) + TEXT_H_PADDING);
		}

		int tx = x;
		int ty = y;

		canvas.save();
		if (lastLineHasNegativeLeft) {
			canvas.translate(tx - (maxWidth - width),
					ty + contentTopOffset - lineAscent);
		} else {
			canvas.translate(tx, ty + contentTopOffset - lineAscent);
		}
		infoLayout.draw(canvas);
		canvas.restore();

		if (Configs.DEBUG_MODE) {
			bubbleRect.set(tx, ty, tx + width, ty + messageBoxHeightExcludeName);
			DrawUtil.drawRect(canvas, 0xFF0000FF, bubbleRect);
		}
		// onDraw uses this outer size to position the status time.
		return new Size(bgWidth, bgHeight);
	}

	/**
	 * Builds the paint only once; its size is 15.66 dp scaled by the system font factor.
	 */
	private void init() {
		if (mTextPaint == null) {
			mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			mTextPaint.setTypeface(MetricUtils
					.getTypeface("fonts/Roboto-Regular.ttf"));
			mTextPaint.setTextSize(MetricUtils.dpFToPx(15.66f) * 1.0f
					* SCALE_FONTSIZE_SYSTEM);
			mTextPaint.setColor(0xFF000000);
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			mTextPaint.linkColor = 0xFFEF6C00;
		}
	}

	/**
	 * Must match the vertical layout of drawMessageBox: text height plus two paddings, and for
	 * VTLEFT also the padded button and two more paddings. A GONE view takes no height.
	 */
	@Override
	public int getContentHeight() {
		if (getVisibility() == View.GONE)
			return 0;
		int maxWidth = getSizeViewport();
		int expectedHeight = 0;

		expectedHeight += getTextHeightPixels(mTextPaint, mContent, maxWidth);

		expectedHeight += (TEXT_H_PADDING * 2);

		if (mViewType == ViewType.VTLEFT) {

			Size size = Theme.getButtonTextSize(mButtonContent);
			expectedHeight += (size.getHeight() + Theme.BUTTON_H_PADDING * 2);
			expectedHeight += (TEXT_H_PADDING*2);
		}

		return expectedHeight;
	}

	@Override
	public SpannableString getMessageText() {
		// This class draws text from mContent itself instead of returning it here.
		return null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mViewType == ViewType.VTLEFT) {
			int l = getLVLine();
			int top = getTHLine();
			int color = drawArrow ? 1 : 0;
			int bgColor = LBUBBLE_BG_COLOR;
			mSize = drawMessageBox(canvas, color, bgColor, mPartnerName,
					mContent, l, top);
			// The size is adjusted by the arrow width and the status padding before it places the
			// status time at the bubble's bottom corner.
			mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING,
					-STATUS_TIME_PADDING);
			drawStatusTime(canvas, l + mSize.getWidth(), top + mSize.getHeight());

		} else {
			// Other view types draw text only, so btnRect is not updated on this path.
			int r = getRVLine();
			int top = getTHLine();
			int color = drawArrow ? 4 : 0;
			int bgColor = RBUBBLE_BG_COLOR;
			mSize = drawBubbleText(canvas, color, bgColor, null, mContent, r,
					top);
			mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING,
					-STATUS_TIME_PADDING);
			drawStatusTime(canvas, r - mSize.getWidth(), top + mSize.getHeight());
		}

		if (isSelected)
			canvas.drawRect(viewRect, mHighlightPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isPopup) {
			return super.onTouchEvent(event);
		}

		// Button tracking runs only when a message is bound and the listener is either absent or
		// in selection mode; every other case goes straight to the base class.
		if ((mMessageObject != null)
				&& ((mIMessageListener == null) || mIMessageListener
						.isSelectionMode())) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A DOWN on the button is consumed here; any other DOWN falls through to the base
				// class.
				if (btnRect != null && ptInRect(btnRect, x, y)) {
					buttonPressed = true;
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				// Ends long-press checking and, if a press is active, calls didClick to request a
				// resend.
				cancelCheckLongPress();
				if (buttonPressed) {
					buttonPressed = false;
					didClick();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Leaving the button drops the press, so a later UP does nothing.
				if (buttonPressed) {
					if (btnRect != null && !ptInRect(btnRect, x, y)) {
						buttonPressed = false;
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				// CANCEL falls through into the default branch, which only breaks.
				cancelCheckLongPress();
				if (buttonPressed) {
					buttonPressed = false;
				}
			}
			default:
				break;
			}

			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void updateMessageUI(MessageObject messageObject,
			boolean isSingleSelectOfGroup, boolean showAvatar,
			boolean showDivider, boolean showTime, boolean isVoting,
			boolean isSearchResult, boolean isFirstSearchResult) {

		super.updateMessageUI(messageObject, isSingleSelectOfGroup,
				showAvatar, showDivider, showTime, isVoting, isSearchResult,
				isFirstSearchResult);
		// Content and label are refreshed only when this lookup returns a non-null value;
		// otherwise the earlier values stay. Debug mode forces a non-null value.
		String userType = ContactHelper.resolveConferenceJid(SdkRegistry
				.getInstance().getSettings()
				.getMemberProfileName(ContactHelper.getLocalPart(mMessageObject.getUserId())));
		if (Configs.DEBUG_MODE)
			userType = "Chinese real estate is 'biggest bubble in history'";
		if (userType != null) {
			mContent = SpannableString.valueOf(mMessageObject
					.getMessageContentBodyObject().getMessageContent());
			mButtonContent = getResources().getString(
					R.string.button_request_an_recharge_str);
		}
	}
}
