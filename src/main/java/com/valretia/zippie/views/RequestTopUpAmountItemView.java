/*
 * Card-style chat item that shows a top-up request text and, for VTLEFT items only, a button drawn
 * below it with a label from a string resource. updateMessageUI fills mContent and the label text.
 * The base layout reads these through getMessageText and getExtraBubbleView. onDraw places the
 * button inside the extra bubble area and stores its rectangle in buttonBounds, which onTouchEvent
 * hit-tests so that a press and release on the button sends a TOP_UP request to the listener.
 * buttonBounds stays empty until the first VTLEFT draw.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.RequestTopUpAmountContent;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ViewType;

import io.miltec.vodi.R;

import java.util.Random;

public class RequestTopUpAmountItemView extends BaseCardItemView {
	/**
	 * Button label; while it is null the button adds no height.
	 */
	public String text;
	public SpannableString mContent;
	/**
	 * Rewritten on each VTLEFT draw and read by onTouchEvent.
	 */
	public Rect buttonBounds = new Rect();
	/**
	 * Set by a DOWN inside the button and cleared by the next UP or CANCEL; an UP while it is set
	 * fires the request.
	 */
	public boolean textPressed;

	public RequestTopUpAmountItemView(Context context) {
		super(context);
	}

	/**
	 * Zero for view types other than VTLEFT; otherwise one padding gap plus the button height.
	 */
	private int getAdditionContentHeight() {
		int contentHeight = 0;
		if (mViewType == ViewType.VTLEFT) {
			contentHeight += TEXT_H_PADDING + getButtonHeight();
		}
		return contentHeight;
	}

	/**
	 * Measures the label into the inherited bounds rect with the shared button paint and adds
	 * three paddings, e.g. a 20 px label with a padding of 8 gives 44.
	 */
	private int getButtonHeight() {
		if (text != null) {
			TextPaint textPaint = (TextPaint) Theme
					.getPaint("textPaintButton");
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			return bounds.height() + TEXT_H_PADDING * 3;
		}
		return 0;
	}

	@Override
	public int getBubbleWidthPercent() {
		return 80;
	}

	@Override
	public int getExtraBubbleView() {
		return getAdditionContentHeight();
	}

	@Override
	public SpannableString getMessageText() {
		return mContent;
	}

	@Override
	public int getViewPadding() {
		return VIEW_PADDING;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewType == ViewType.VTLEFT) {
			// The button spans the full width of the extra area, one padding below its top, which
			// matches the height reserved by getAdditionContentHeight.
			Rect rect = getExtraBubbleViewRect();
			int top = rect.top + BaseItemView.TEXT_H_PADDING;
			buttonBounds.set(rect.left, top, rect.right, top
					+ getButtonHeight());

			TextPaint paint = (TextPaint) Theme.getPaint("textPaintButton");
			DrawUtil.drawButtonText(canvas, 0xFFFF7000, text,
					buttonBounds, paint, TEXT_H_PADDING);

		}

		if (isSelected)
			canvas.drawRect(viewRect, mHighlightPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isPopup) {
			return super.onTouchEvent(event);
		}

		if ((mMessageObject != null)
				&& ((mIMessageListener == null) || mIMessageListener
						.isSelectionMode())) {
			boolean might_in_button = false;

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A DOWN counts as a press only when infoLayout exists and the point lies in the
				// last drawn button rectangle.
				if (infoLayout != null) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (ptInRect(buttonBounds, x, y))
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							textPressed = true;
							might_in_button = true;

						}
				}
			} else if (textPressed) {
				// An UP after a press plays the click sound and sends the TOP_UP request.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					textPressed = false;
					playSoundEffect(SoundEffectConstants.CLICK);
					if (mIMessageListener != null) {
						mIMessageListener.onMessageSendRequested(
								mMessageObject, MessageSendRequestType.TOP_UP);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					textPressed = false;
				}
			}
			// Long-press checking starts only for a DOWN on the button, and any event other than
			// DOWN or MOVE cancels it.
			if (might_in_button && event.getAction() == MotionEvent.ACTION_DOWN) {
				this.startCheckLongPress();
			}
			if (event.getAction() != MotionEvent.ACTION_DOWN
					&& event.getAction() != MotionEvent.ACTION_MOVE) {
				this.cancelCheckLongPress();
			}
			// A DOWN on the button is consumed here; all other events reach the base class.
			if (!might_in_button) {
				return super.onTouchEvent(event);
			} else {
				return might_in_button;
			}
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
		RequestTopUpAmountContent requestTopUpContent = messageObject
				.getMessageContentBodyObject().getRequestTopUpAmountContent();

		// In debug mode a line break is inserted at a random index from 0 to length - 2, so at
		// least two characters follow it.
		if (Configs.DEBUG_MODE) {
			String content = requestTopUpContent.getContent();
			int length = content.length();
			Random random = new Random();
			int index = random.nextInt(length - 1);
			String longContent = content.substring(0, index) + "\n"
					+ content.substring(index, length);
			mContent = new SpannableString(longContent);
		} else
			mContent = new SpannableString(requestTopUpContent.getContent());

		// The label is set for every view type, but only VTLEFT items draw it.
		text = getResources()
				.getString(R.string.button_request_an_recharge_str);
	}
}
