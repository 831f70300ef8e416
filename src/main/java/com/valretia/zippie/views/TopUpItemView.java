/*
 * Draws a top-up message as a chat bubble card and turns a tap on its PIN line into a launch of
 * TopUpRedeemPinActivity. getAdditionContentHeight, reached through getExtraBubbleView, builds and
 * caches the text layouts from the message's MessageTopUpContent, sets mLandingUrl and returns the
 * layouts' combined height. onDraw then places the bubble and calls drawContent, which positions
 * those same layouts and records the PIN line's rectangle in redeemBound. onTouchEvent reads
 * redeemBound and mLandingUrl, so it relies on measuring and drawing having run first. Each layout
 * is built only while its field is null, and resetView clears pinLayout.
 */
package com.valretia.zippie.views;

import app.util.TextFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;

import com.valretia.zippie.activities.TopUpRedeemPinActivity;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageTopUpContent;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class TopUpItemView extends BaseCardItemView {
	/**
	 * Built only for left-side (VTLEFT) messages whose top-up PIN is non-empty, and null
	 * otherwise; the height, the drawing and the tappable area all check that null.
	 */
	public StaticLayoutExt			pinLayout;
	
	/**
	 * Screen area of the drawn PIN line. It is emptied on every drawContent and set only when
	 * pinLayout is drawn, so with no PIN no touch can land in it.
	 */
	public Rect redeemBound = new Rect();
	/**
	 * Set by ACTION_DOWN inside redeemBound and cleared by a move outside it, by ACTION_UP or by
	 * ACTION_CANCEL; the redeem screen opens only if it is still set when the finger lifts inside.
	 */
	public boolean redeemButtonClicked = false;
	
	/**
	 * Filled from the top-up PIN URL during the height calculation and passed to the redeem
	 * screen; while it is empty, a tap opens nothing.
	 */
	public String mLandingUrl = "";
	public LinkPath urlPath = new LinkPath();
	public ClickableSpan pressedLink;
	
	public TopUpItemView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Takes the top-up icon bitmap from BitmapImageCache, and only when no thumb is set yet.
	 */
	private void init(){
		if (cardThumb == null) {
			cardThumb = BitmapImageCache.getInstance()
					.putBitmap(getResources(), R.drawable.message_detail_topup_icon_dra);
		}
	}
	
	private int getAdditionContentHeight() {
		int height = 0;
		
		MessageTopUpContent mTopUp = mMessageObject.getMessageContentBodyObject().getMessageTopUpContent();

		// With no top-up content the height stays 0 and no layout is built.
		if(mTopUp != null) {
			mLandingUrl = mTopUp.getTopUpPinUrl();
			
			// Text width beside the thumb: the view width minus the thumb, two arrow-plus-padding
			// insets and one more padding. E.g. view 600, arrow 10, padding 12, thumb 80: 600 - 22
			// - 80 - 22 - 12 = 464.
			int leftWidth = getViewWidth() - (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING)-  cardThumb.getWidth() 
					- (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING)- TEXT_W_PADDING; 
			
			if (titleLayout == null) {
				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				paint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
				paint.setTextSize(MetricUtils.dpToPx(14) * 1.0f * SCALE_FONTSIZE_SYSTEM);
				paint.setColor(0xff168b8a);
				paint.setTextAlign(Paint.Align.LEFT);
				
				String title = mContext.getResources().getString(R.string.message_item_top_up_title);
				// Ellipsized by hand before the layout is built, so the title stays on one line
				// within leftWidth.
				title = manuallyEllipseMessageString(title, leftWidth, paint);
				titleLayout = LayoutCache.getInstance().createLayoutFor(title, paint, leftWidth);
			}
			
			if (partnerLayout == null) {
				StringBuilder content = getPartnerName(mTopUp.getFromPhone());
				TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiPartner");
				CharSequence trimmedPartnerName = TextUtils.ellipsize(content, textPaint, leftWidth, TextUtils.TruncateAt.END);
				partnerLayout = LayoutCache.getInstance().createLayoutFor(trimmedPartnerName, textPaint, leftWidth);
			}
				
			if (amountLayout == null) {
				TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiAmount");
				// With Configs.DEBUG_MODE set, fixed amount and currency text replace the
				// message's values; otherwise the order amount string is parsed as a BigDecimal
				// and formatted by Utils.formatCurrency.
				String amount = Configs.DEBUG_MODE? "15" :
						Utils.formatCurrency(new BigDecimal(mTopUp.getTopUpOrderAmount()));
				amountLayout = LayoutCache.getInstance().createLayoutFor(amount, textPaint, leftWidth);
			}
			
			if (currencyLayout == null) {
				TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
				String currency = Configs.DEBUG_MODE? "USD" : mTopUp.getTopUpOrderCurrency();
				currencyLayout = LayoutCache.getInstance().createLayoutFor(currency, textPaint, leftWidth);
			}
			
			if (statusLayout == null) {
			String statusPrefix = mContext.getResources().getString(R.string.message_item_top_up_status_prefix);
			// A status value of 1 shows the success text; any other value shows the failure text.
			String status = mTopUp.getTopUpOrderStatus() == 1?
						mContext.getResources().getString(R.string.common_status_success_str) :
						mContext.getResources().getString(R.string.message_item_top_up_status_fail);
			
			String html = String.format("<font color=0x666666>%s </font><font color=0x000000>%s</font>", 
					statusPrefix, status);
			
			Spannable spannable = new SpannableString(TextFormatter.fromHtml(html));
			// The TypefaceSpan covers the prefix's character range in the converted text.
			spannable.setSpan(new TypefaceSpan("fonts/Roboto-Regular.ttf"),0, statusPrefix.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			TextPaint statusTextPaint = (TextPaint) Theme.getPaint("textPaintVodiStatus");
			
			// the status line also spans the thumb column; the wider width is kept for the PIN line below
			leftWidth = leftWidth + cardThumb.getWidth() + TEXT_W_PADDING;
			
			// Ellipsized to the wider width so a long status cannot wrap; in the example above,
			// the width grows from 464 to 464 + 80 + 12 = 556.
			CharSequence content = TextUtils.ellipsize(spannable, statusTextPaint, leftWidth,
					TextUtils.TruncateAt.END);
			statusLayout = LayoutCache.getInstance().createLayoutFor(content, statusTextPaint,
					leftWidth);
			}
			
			if  (mViewType== ViewType.VTLEFT && pinLayout == null && !TextUtils.isEmpty(mTopUp.getTopUpPin())) {
				
				String pinPrefix = mContext.getResources().getString(R.string.message_item_top_up_pin_prefix);
				String pinString = mTopUp.getTopUpPin();
				
				String pinHtml = String.format("<font color=0x666666>%s </font><font color=0xef6c00>%s</font>", 
						pinPrefix, pinString);
				Spannable pinSpannable = new SpannableString(TextFormatter.fromHtml(pinHtml));
				
				TextPaint statusPinPaint = (TextPaint) Theme.getPaint("textPaintVodiStatus");
				// Takes leftWidth as it stands at this point, which is the wider status width only
				// if statusLayout was built during this same call.
				pinLayout = LayoutCache.getInstance().createLayoutFor(pinSpannable, statusPinPaint, 
						leftWidth);
			}
		
			
			int pinLayoutHeight = 0;
			if(pinLayout != null){
				pinLayoutHeight = pinLayout.getHeight() + TEXT_H_PADDING;
			}
			
			// Sum of the stacked parts: the thumb row, partner, amount, the separator gaps, status
			// and the optional PIN line, each with its padding. getExtraBubbleView reports this
			// value, so any line added in drawContent must be added here too.
			height = cardThumb.getHeight() + partnerLayout.getHeight() + TEXT_H_PADDING
					+ amountLayout.getHeight() + TEXT_H_PADDING * 2 + statusLayout.getHeight() + pinLayoutHeight
					+ TEXT_H_PADDING;
		}
		
		return height;
	}
	
	/**
	 * Ellipsizes only when the measured text bounds reach the width; narrower text comes back
	 * unchanged.
	 */
	public String manuallyEllipseMessageString(String mes, int width,
			TextPaint textPaint) {
		Rect bound = new Rect();
		textPaint.getTextBounds(mes, 0, mes.length(), bound);
		if (bound.width() >= width) {
			CharSequence cs = TextUtils.ellipsize(mes, textPaint, width,
					TextUtils.TruncateAt.END);
			mes = cs.toString();
		}
		return mes;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Popup mode centers the bubble horizontally, draws it with bubble type 0 and skips the
		// status time.
		if(isPopup){
			int leftPosition = (getWidth() / 2) - (getViewWidth() / 2);

			int topPosition = getTHLine();

			drawBubble(canvas, 0,
					LBUBBLE_BG_COLOR, leftPosition, topPosition);

			leftPosition = leftPosition + (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) ;

			//Content has a thumb at position left.
			drawContent(canvas, leftPosition, topPosition);
			
		} else if (mViewType == ViewType.VTLEFT){
			// Draw bubble
			int leftPosition = getLVLine();

			int topPosition = getTHLine();

			// Bubble type 1 is passed when drawArrow is set, and 0 otherwise.
			mSize = drawBubble(canvas, (drawArrow ? 1 : 0),
					LBUBBLE_BG_COLOR, leftPosition, topPosition);
			
			drawContent(canvas, leftPosition + (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING),
					topPosition);

			// Draw status
			mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, - STATUS_TIME_PADDING);
			drawStatusTime(canvas, leftPosition + mSize.getWidth(), topPosition + mSize.getHeight());
			
		} else {
			//Draw message
			int rightPosition = getRVLine();

			int topPosition = getTHLine();

			// Right-side bubbles pass type 4 when drawArrow is set; the position here is the right
			// edge from getRVLine, which drawBubble and drawContent shift left by the view width.
			mSize = drawBubble(canvas, (drawArrow ? 4 : 0),
					RBUBBLE_BG_COLOR, rightPosition, topPosition);

			//Content has a thumb at position left.
			drawContent(canvas, rightPosition + (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING), topPosition);

			// Draw status
			mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, - STATUS_TIME_PADDING);
			drawStatusTime(canvas, rightPosition - mSize.getWidth(), topPosition + mSize.getHeight());
			
		}

		if (isSelected) {
			canvas.drawRect(viewRect, mHighlightPaint);
		}
	}
	
	/**
	 * Returns the bubble size, the view width by the content height, which onDraw uses to place
	 * the status time.
	 */
	private Size drawBubble(Canvas canvas, int bubbleDrawableType,
			int baloonColor, int leftPosition, int topPosition) {

		if (mViewType == ViewType.VTRIGHT) {
			leftPosition = leftPosition - getViewWidth();
		}

		// The translate lets drawBubblePathv2 draw at the origin. The restore undoes it before the
		// debug outline, which uses untranslated coordinates.
		canvas.save();
		canvas.translate(leftPosition, topPosition);

		Size size = new Size(getViewWidth(),
				getContentHeight());

		DirectionPath direction = DirectionPath.LEFT;
		if (mViewType == ViewType.VTRIGHT) {
			direction = DirectionPath.RIGHT;
		}
		
		mBubblePaint.setColor(baloonColor);
		mPath.drawBubblePathv2(canvas, bubbleDrawableType, size.getWidth(),
				size.getHeight(), 0, 1.5f, RADIUS_FACTOR, mBubblePaint, direction);

		canvas.restore();
		if (Configs.DEBUG_MODE) {
			Rect rect = new Rect(leftPosition, topPosition, size.getWidth() + leftPosition,
					size.getHeight() + topPosition);
			DrawUtil.drawRect(canvas, Color.RED, rect);
		}

		return size;
	}
	
	private void drawContent(Canvas canvas, int xPosition, int yPosition){
		if (mViewType == ViewType.VTRIGHT) {
			xPosition = xPosition - getViewWidth();
		}
		
		Rect rect = new Rect(xPosition, yPosition, xPosition + getViewWidth(), yPosition + getContentHeight());
		if(Configs.DEBUG_MODE) {
			DrawUtil.drawRect(canvas, Color.BLUE, rect);
		}
		
		//start point for drawing icon as the target Rect.
		yPosition = rect.top + TEXT_H_PADDING;
		
		if(Configs.DEBUG_MODE) {
			// In debug mode an outline is drawn in place of the thumb bitmap.
			DrawUtil.drawRect(canvas, Color.BLUE, rect.left, yPosition, rect.left + cardThumb.getWidth(),
					yPosition + cardThumb.getHeight());
		} else {
			canvas.drawBitmap(cardThumb,
					rect.left, yPosition, null);			
		}

		// The text column starts one padding right of the thumb. The partner and amount lines use
		// it, while the status and PIN lines start back at rect.left.
		xPosition = rect.left + cardThumb.getWidth() + TEXT_W_PADDING;
		if (Configs.DEBUG_MODE) {
			DrawUtil.drawHorizoltalLine(canvas, (yPosition + (cardThumb.getHeight() / 2)),
					getWidth());
		}
		
		// Draw title, vertically centered on the thumb
		titleLayout.setCoords(xPosition, (yPosition + (cardThumb.getHeight() / 2))
				- (titleLayout.getHeight() / 2) );
		titleLayout.draw(canvas);
		if (Configs.DEBUG_MODE) {
			DrawUtil.drawRect(canvas, Color.MAGENTA, xPosition, yPosition, rect.left + titleLayout.getWidth(),
					yPosition + titleLayout.getHeight());
		}
		
		//Draw partner
		//in case photo is bigger than text title layout 
		yPosition = yPosition + cardThumb.getHeight();
		partnerLayout.setCoords(xPosition, yPosition);
		partnerLayout.draw(canvas);

		// Draw amount
		yPosition = yPosition + (partnerLayout.getHeight() + TEXT_H_PADDING / 2);
		amountLayout.setCoords(xPosition, yPosition);
		amountLayout.draw(canvas);	

		if (Configs.DEBUG_MODE) {
			// Line top
			TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			mTextPaint.setColor(Color.GRAY);
			int w = this.getWidth();

			canvas.drawLine(0, yPosition, w, yPosition, mTextPaint);

			mTextPaint.setColor(Color.BLUE);
			// Line descent
			canvas.drawLine(0, yPosition + amountLayout.getLineDescent(0), w,
					yPosition + amountLayout.getLineDescent(0), mTextPaint);

			mTextPaint.setColor(Color.DKGRAY);
			// Line base-line
			canvas.drawLine(0, yPosition + amountLayout.getLineBaseline(0), w,
					yPosition + amountLayout.getLineBaseline(0), mTextPaint);
		}
				
		//Draw currency so that its descent lines up with the amount's descent
		int currencyYPosition = (yPosition + amountLayout.getLineDescent(0))
				- currencyLayout.getLineDescent(0);
		// x is the amount's line right edge plus one padding. For y, an amount at 200 with descent
		// 30 and a currency descent of 12 gives 200 + 30 - 12 = 218, so both descents meet at 230.
		currencyLayout.setCoords(
				(int)(xPosition 
						+ amountLayout.getLineRight(0)) + TEXT_W_PADDING						
				, currencyYPosition);
				
		currencyLayout.draw(canvas);
		
		//draw line separator
		yPosition = yPosition + (amountLayout.getHeight() + TEXT_H_PADDING);
		// The separator stops two arrow-plus-padding insets short of the content rectangle's right
		// edge.
		int endXLine = (rect.right - (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) * 2); 
		
		DrawUtil.drawLine(canvas, 0xffefefef, rect.left, yPosition, endXLine, yPosition);		
		
		//Draw status
		yPosition = yPosition + TEXT_H_PADDING;
		statusLayout.setCoords(rect.left, yPosition);
		statusLayout.draw(canvas);
		
		//if PIN layout not null
		redeemBound.setEmpty();
		// redeemBound was just emptied, so a recycled view that no longer has a PIN keeps no stale
		// tap area.
		if(pinLayout != null){
			yPosition = yPosition + (statusLayout.getHeight() + TEXT_H_PADDING);
			pinLayout.setCoords(rect.left, yPosition);
			pinLayout.draw(canvas);
			// The tap area covers the PIN layout's full width and height at its drawn position.
			redeemBound.set(rect.left, yPosition, rect.left + pinLayout.getWidth(),
					yPosition + pinLayout.getHeight());
		} 
			
	}
	
	private boolean onTouchLink(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(isPopup){
			return super.onTouchEvent(event);
		}
		
		// Custom handling runs only when a message is bound and either no listener is set or the
		// listener reports selection mode; all other touches go straight to the base class.
		if(mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())){
			return super.onTouchEvent(event);
		}
				
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture, so the later move and up events arrive here.
			if(redeemBound.contains(x, y) && !redeemButtonClicked && !isPopup) {
				redeemButtonClicked = true;
				return true;
			}
			if(this.onTouchLink(event)){
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(redeemButtonClicked && !redeemBound.contains(x, y)) {
				redeemButtonClicked = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(redeemButtonClicked && redeemBound.contains(x, y)) {
				redeemButtonClicked = false;
				
				// Nothing is launched unless the context is an Activity and mLandingUrl is
				// non-empty.
				if(mContext instanceof Activity){
					Activity activity = (Activity) mContext;
					
					if(!TextUtils.isEmpty(mLandingUrl)){
						Intent browserIntent =
							new Intent(activity, TopUpRedeemPinActivity.class);
						browserIntent.putExtra("OPEN_NOW_MY_TOPUP", mLandingUrl);
						activity.startActivity(browserIntent);
					}
				}
			}
			else if(pressedLink != null && this.onTouchLink(event)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel clears an armed redeem tap first; the pressed link is reset only when no
			// redeem tap was armed.
			if(redeemButtonClicked) {
				redeemButtonClicked = false;
			}
			else if(pressedLink != null){
				resetPressedLink();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/** Reset state of pressed link */
	private void resetPressedLink() {
		if (this.pressedLink != null) {
			this.pressedLink = null;
		}
		this.invalidate();
	}
	
	@Override
	public void resetView() {
		super.resetView();
		// Clearing it makes the next height pass rebuild the PIN line for the newly bound message.
		this.pinLayout = null;
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}
	
	@Override
	public void updateMessageUI(MessageObject message, boolean byCheckTitle,
			boolean hasViewBlock1, boolean hasViewBlock2, boolean isDeletedContact, 
			boolean drawArrow, boolean drawStatus, boolean aSelectionMode) {
		super.updateMessageUI(message, byCheckTitle, hasViewBlock1, hasViewBlock2,  
				isDeletedContact,
				drawArrow, drawStatus, aSelectionMode);
	}

	@Override
	public int getExtraBubbleView() {
		return getAdditionContentHeight();
	}

	@Override
	public int getViewPadding() {
		return VIEW_PADDING;
	}

	@Override
	public SpannableString getMessageText() {
		return null;
	}

}
