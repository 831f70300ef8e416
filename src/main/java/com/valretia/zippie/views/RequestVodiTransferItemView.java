/*
 * Draws a chat card that asks for a money transfer: a bubble holding an icon, a title, a partner
 * line, the amount with its currency, a divider, an optional delivery-method line and, on
 * left-side messages, a button. getAdditionContentHeight builds the text layouts when they are
 * null and sums their heights. drawContent then places those same layouts in the same vertical
 * order, so the two must stay in step. drawContent stores the button rectangle in buttonBounds,
 * and onTouchEvent hit-tests against it, so the button only responds after the view has been
 * drawn. A tap released on the button sends a MONEY_TRANSFER request to the message listener.
 */
package com.valretia.zippie.views;

import app.util.TextFormatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.RequestVodiTransferContent;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class RequestVodiTransferItemView extends BaseCardItemView {
	
    /**
     * Set when ACTION_DOWN lands inside buttonBounds and cleared on ACTION_UP or ACTION_CANCEL.
     * The request fires only on an UP while this flag is set.
     */
    public boolean textPressed = false;
    public String textButton;
    /**
     * Filled by drawContent only for VTLEFT views. Otherwise it keeps its last value, which starts
     * as an empty rect.
     */
    public Rect buttonBounds = new Rect();
    /**
     * Stays null when the delivery method is not one of the three known ones. Both measuring and
     * drawing then skip the line and its padding.
     */
    public StaticLayoutExt payMethodLayout;

    public RequestVodiTransferItemView(Context context) {
        super(context);
        init();
    }

    /**
     * The thumbnail is taken from the bitmap cache only if it is not already set. The button label
     * is one fixed string resource.
     */
    private void init() {
         if(cardThumb == null) {
             cardThumb = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_money_transfer_icon_dra);
         }
         textButton = getResources().getString(R.string.message_item_vodi_transfer_button_request_money_now_str);
    }

	@Override
	public int getExtraBubbleView() {
		// The extra bubble height is exactly the stacked content height measured below.
		return getAdditionContentHeight();
	}
	
	@Override
	public int getViewPadding() {
		return VIEW_PADDING;
	}
	
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw popup
        if (isPopup) {
            // Popups are centred horizontally; for example, width 400 and view width 300 give x =
            // 50.
            int x = getWidth() / 2 - getViewWidth() / 2;
            int y = getTHLine();
            drawBubble(canvas, 0, LBUBBLE_BG_COLOR, x, y);
            x += BaseItemView.BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            drawContent(canvas, x, y);
        } else if (mViewType == ViewType.VTLEFT) {
            int x = getLVLine();
            int y = getTHLine();
            // Arrow flag 1 is used on the left, 4 on the right, and 0 when drawArrow is false. The
            // returned size is reused to place the status and time.
            mSize = drawBubble(canvas, drawArrow ? 1 : 0,
                    LBUBBLE_BG_COLOR, x, y);
            x += BaseItemView.BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            drawContent(canvas, x, y);

            // draw read status +
            // time
            mSize.offset(-BaseItemView.BUBBLE_ARROW_WIDTH
                    + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            // draw at the bottom right corner
            x = x - BaseItemView.BUBBLE_ARROW_WIDTH - TEXT_W_PADDING + mSize.getWidth();
            y += mSize.getHeight();
            // x has been moved back to the bubble's left edge and then forward by the offset
            // width, so the status and time land at the bubble's bottom right.
            drawStatusTime(canvas, x, y);

            // end of draw read status + time

        } else {
            int x = getRVLine();
            int y = getTHLine();
            // draw bubble
            mSize = drawBubble(canvas, drawArrow ? 4 : 0,
                    RBUBBLE_BG_COLOR, x, y);
            x += BaseItemView.BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            drawContent(canvas, x, y);
            // end of draw bubble

            // draw read status +
            // time
            mSize.offset(-BaseItemView.BUBBLE_ARROW_WIDTH
                    + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            // draw at the bottom left corner
            x = x - BaseItemView.BUBBLE_ARROW_WIDTH - TEXT_W_PADDING - mSize.getWidth();
            y += mSize.getHeight();
            // For right bubbles x is the right edge, so subtracting the width puts the status and
            // time at the bottom left.
            drawStatusTime(canvas, x, y);

            // end of draw read status + time

        }
        if (isSelected) {
            // The highlight is drawn last so it covers the whole bubble.
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    private Size drawBubble(Canvas canvas, int arrowFlag, int bubbleColor,
            int x, int y) {
        if (mViewType == ViewType.VTRIGHT) {
            // For VTRIGHT the incoming x is the bubble's right edge, so it is shifted left by the
            // view width to get the left edge.
            x -= getViewWidth();
        }
        // Draw bubble with direction arrow flag
        // draw background
        canvas.save();
        // The path is drawn at the origin in translated coordinates; save and restore keep the
        // translation from leaking into later drawing.
        canvas.translate(x, y);
        DirectionPath dp = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT: DirectionPath.LEFT;
        mBubblePaint.setColor(bubbleColor);
        mPath.drawBubblePathv2(canvas, arrowFlag, getViewWidth(),
                getContentHeight(), 0f, 1.5f,
                RADIUS_FACTOR, mBubblePaint, dp);
        canvas.restore();
        // end of draw background

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.RED, new Rect(x, y, x
                    + this.getViewWidth(), y + this.getContentHeight()));
        }

        // The size covers the view width and the content height, not the drawn path.
        return new Size(getViewWidth(), getContentHeight());

    }

    private void drawContent(Canvas canvas, int x, int y) {
        if (mViewType == ViewType.VTRIGHT) {
            // Uses the same right-edge-to-left-edge shift as drawBubble, so content and bubble
            // share one rectangle.
            x -= getViewWidth();
        }
        Rect rectContent = new Rect(x, y, x + getViewWidth(), y
                + getContentHeight());

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, rectContent);
        }

        // Content starts one view padding below the top. getAdditionContentHeight subtracts
        // VIEW_PADDING at the bottom to balance this.
        y = rectContent.top + getViewPadding();
        // draw card thumbnail
        if (Configs.DEBUG_MODE) {
        	DrawUtil.drawRect(canvas, Color.BLUE, rectContent.left, y, rectContent.left + cardThumb.getWidth(), y + cardThumb.getHeight());
        } else {

        canvas.drawBitmap(cardThumb, rectContent.left, y, null);
        }
        int textX = rectContent.left +  cardThumb.getWidth() + TEXT_W_PADDING;
        
        if (Configs.DEBUG_MODE) {
        	DrawUtil.drawHorizoltalLine(canvas, y + (cardThumb.getHeight() / 2), this.getWidth());
        }

        // draw title
        int textY = y + (cardThumb.getHeight() / 2) - (titleLayout.getHeight() / 2); 
        // The title is vertically centred on the thumbnail; for example, a 48 px icon and a 20 px
        // title give textY = y + 24 - 10 = y + 14.
        titleLayout.setCoords(textX, textY);
        titleLayout.draw(canvas);
        
        if (Configs.DEBUG_MODE) {
        	DrawUtil.drawRect(canvas, 0xFFFF00FF, textX, y, rectContent.left + titleLayout.getWidth() , y + titleLayout.getHeight());
        }
        
        // draw partner
        textY = y + cardThumb.getHeight(); 
        // The partner line starts at the thumbnail's bottom, aligned with the title's x.
        partnerLayout.setCoords(textX, textY);
        partnerLayout.draw(canvas);
        
        // draw amount
        int amountY = textY + TEXT_H_PADDING + partnerLayout.getHeight(); 
        amountLayout.setCoords(textX, amountY);
        amountLayout.draw(canvas);

        // draw currency
        int currencyX = (int)(textX + amountLayout.getLineRight(0)) + TEXT_W_PADDING; 
        // The currency follows the amount's first line. Matching descents aligns the two
        // baselines; for example, descents of 8 and 5 give currencyY = amountY + 3.
        int currencyY = amountY + amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0);
        currencyLayout.setCoords(currencyX, currencyY);
        currencyLayout.draw(canvas);
        
        // draw line
        int lineY = amountY + TEXT_H_PADDING + amountLayout.getHeight();
        // The divider stops two arrow-plus-padding widths short of the right edge. This same x is
        // also the button's right edge.
        int lineX = rectContent.right - (BaseItemView.BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) * 2;
        
        DrawUtil.drawLine(canvas, 0xFFEFEFEF, rectContent.left, lineY, lineX, lineY);
        
        // draw pay method
        lineY += TEXT_H_PADDING;
        if (payMethodLayout != null) {
	        // The pay-method line starts at the content's left edge, not at textX, because it was
	        // laid out to the full contentWidth.
	        payMethodLayout.setCoords(rectContent.left, lineY);
	        payMethodLayout.draw(canvas);
	        lineY += payMethodLayout.getHeight() + TEXT_H_PADDING;
        }
        
        // Only left-side messages get the button. getAdditionContentHeight adds the button height
        // under the same VTLEFT condition.
        if (mViewType == ViewType.VTLEFT) {
        	// draw button
        	buttonBounds.set(rectContent.left, lineY, lineX, lineY + getButtonHeight());
        	DrawUtil.drawButtonText(canvas, 0xFF01C853,
					textButton, buttonBounds, (TextPaint)Theme.getPaint("textPaintButton"), TEXT_H_PADDING);
        	
        	lineY += getButtonHeight() + TEXT_H_PADDING;
        }
    }        

    private int getAdditionContentHeight() {
		// Returns 0 when the message has no request content. Each layout is built only while null,
		// so the first call fixes its text until the field is cleared.
		RequestVodiTransferContent requestVodiTransferContent = mMessageObject.getMessageContentBodyObject().getRequestVodiTransferContent();
    	int height = 0;
		if(requestVodiTransferContent != null) {
			// For example, view width 300, arrow 10 and padding 8 give contentWidth = 300 - 36 - 8
			// = 256. A 48 px thumbnail then leaves maxWidth = 208 for text beside it.
			int contentWidth = getViewWidth() - 2 * (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) - TEXT_W_PADDING;
			int maxWidth = contentWidth - cardThumb.getWidth();
			if (titleLayout == null) {
				TextPaint txtPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			    txtPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
		        txtPaint.setTextSize(MetricUtils.dpToPx(14) * 1.0f * SCALE_FONTSIZE_SYSTEM);
		        txtPaint.setColor(0xFF036704);
		        CharSequence textTitle = mContext.getResources().getString(R.string.vodi_transfer_str);
		        
		        // Ellipsizing to maxWidth keeps the title on one line beside the thumbnail.
		        textTitle = TextUtils.ellipsize(textTitle, txtPaint, maxWidth, TextUtils.TruncateAt.END);
		        titleLayout = LayoutCache.getInstance().createLayoutFor(textTitle, txtPaint, maxWidth);
			}
			
			if (partnerLayout == null) {
				String partnerName = String.format(mContext.getResources().getString(R.string.message_item_vodi_transfer_request_name_str), getPartnerName());
				TextPaint txtPaint = (TextPaint)Theme.getPaint("textPaintVodiPartner");
				txtPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
				txtPaint.setTextSize(MetricUtils.dpToPx(14) * 1.0f * SCALE_FONTSIZE_SYSTEM);
				txtPaint.setColor(0xff333333);
				CharSequence truncatedName = TextUtils.ellipsize(partnerName, txtPaint, maxWidth, TextUtils.TruncateAt.END);
				partnerLayout = LayoutCache.getInstance().createLayoutFor(truncatedName, txtPaint, maxWidth);
			}
			
			if (currencyLayout == null) {
				TextPaint txtPaint = (TextPaint)Theme.getPaint("textPaintVodiCurrency");
				// Debug mode shows a fixed currency in place of the message's own.
				String currency = Configs.DEBUG_MODE ? "MXN" : requestVodiTransferContent.getCurrency();
				currencyLayout = LayoutCache.getInstance().createLayoutFor(currency, txtPaint, maxWidth);
			}
			
			// The currency is laid out first because the amount's width reserves room for it. For
			// example, 208 - 8 - 40 gives amountMax = 160.
			if (amountLayout == null && currencyLayout != null) {
				int amountMax = (int)(maxWidth - TEXT_W_PADDING - currencyLayout.getLineRight(0));
				TextPaint txtPaint = (TextPaint)Theme.getPaint("textPaintVodiAmount");
				String amount = Configs.DEBUG_MODE ? "15" : Utils.formatCurrency(new BigDecimal(
						requestVodiTransferContent.getAmount()));				
				CharSequence truncated = TextUtils.ellipsize(amount, txtPaint, amountMax, TextUtils.TruncateAt.END);
				amountLayout = LayoutCache.getInstance().createLayoutFor(truncated, txtPaint, amountMax);
			}
			
			String method = null;
			
			// A method other than the three listed leaves method null, so no pay-method layout is
			// created.
			MoneyTransferDeliveryMethod deliveryMethod = MoneyTransferDeliveryMethod.fromValue(requestVodiTransferContent.getMethod());
			if (deliveryMethod == MoneyTransferDeliveryMethod.CASH_PICKUP) {
				method = mContext.getResources().getString(R.string.cash_pickup_str);
			} else if (deliveryMethod == MoneyTransferDeliveryMethod.HOME_DELIVERY) {
				method = mContext.getResources().getString(R.string.home_delivery_str);
			} else if (deliveryMethod == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT) {
				method = mContext.getResources().getString(R.string.account_credit_str);
			}
			
			if (payMethodLayout == null && method != null) {
				TextPaint txtPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
				txtPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
				txtPaint.setTextSize(MetricUtils.dpToPx(14) * 1.0f * SCALE_FONTSIZE_SYSTEM);
					// The HTML gives the label a grey colour and the value a darker one. The
					// result is ellipsized to the full contentWidth, because it is drawn from the
					// left edge.
					method = String.format("<font color=0x666666>%s: </font><font color=0x333333>%s</font>", 
							mContext.getResources().getString(R.string.delivery_method_str),
							method);
					SpannableString s = new SpannableString(TextFormatter.fromHtml(method));
					CharSequence val = TextUtils.ellipsize(s, txtPaint, contentWidth, TextUtils.TruncateAt.END);				
					payMethodLayout = LayoutCache.getInstance().createLayoutFor(val, txtPaint, contentWidth);
			}
						
			// cardThumb
			height = cardThumb.getHeight();
			
			// partnerHeight
			height += partnerLayout.getHeight();
			
			// currency = amount height
			height += TEXT_H_PADDING + amountLayout.getHeight();
			
			// line
			height += TEXT_H_PADDING * 2;
			
			// method
			if (payMethodLayout != null) {
				// The sum mirrors drawContent: thumbnail, partner line, padding plus amount, two
				// paddings around the divider, then the method line and its padding.
				height += payMethodLayout.getHeight() + TEXT_H_PADDING;				
			}
			
			// bottom padding
			height += TEXT_H_PADDING - VIEW_PADDING;
			
			//buttonHeight
			if (mViewType == ViewType.VTLEFT) {
				// The button height is counted under the same VTLEFT rule that drawContent uses to
				// draw it.
				height += getButtonHeight() + TEXT_H_PADDING;
			}
		}    	
    	
    	return height;
    }
    
    private int getButtonHeight() {
    	int height = 0;
    	if(textButton != null) {
    		TextPaint textPaint = (TextPaint)Theme.getPaint("textPaintButton");
    		// Measures into the inherited bounds rect. The height is the text height plus three
    		// paddings; for example, 20 + 3 × 8 = 44.
    		textPaint.getTextBounds(textButton, 0, textButton.length(), bounds);
			height = bounds.height() + TEXT_H_PADDING * 3;
    	}
    	return height;
    }

    @Override
    public SpannableString getMessageText() {
    	// This card draws all of its content itself and provides no text span.
    	return null;
    }
    
    @Override
	public void resetView() {
		super.resetView();
		// Clearing this forces getAdditionContentHeight to rebuild the method line for the next
		// message bound here.
		payMethodLayout = null;
	}
    
    @Override
	public void updateMessageUI(MessageObject messageObject, boolean showAvatar,
			boolean showName, boolean playAnimation, boolean isNew, boolean drawArrow, boolean isSelected, boolean showSetting) {
		super.updateMessageUI(messageObject, showAvatar, showName, playAnimation, isNew, drawArrow, isSelected, showSetting);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup)
            return super.onTouchEvent(event); // Bypass for detect click item
        // Button handling runs only with a message set and when the listener is either absent or
        // in selection mode. Every other case goes straight to super.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode()))
            return super.onTouchEvent(event);

        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// A press counts only inside the rect last set by drawContent. Claiming the DOWN keeps
			// the later events of this gesture coming here.
			if (ptInRect(buttonBounds, x, y) && event.getAction() == MotionEvent.ACTION_DOWN) {
				textPressed = true;
				result = true;
			}        	        	
        }else{
            // MOVE events leave the pressed state unchanged. UP plays a click and sends the
            // request; CANCEL just drops the press.
            if (textPressed) {
    			if (event.getAction() == MotionEvent.ACTION_UP) {
    				textPressed = false;
    				playSoundEffect(SoundEffectConstants.CLICK);
    				if (mIMessageListener != null)
    					mIMessageListener.onMessageSendRequested(mMessageObject,  MessageSendRequestType.MONEY_TRANSFER);
    			}
    			else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
    				textPressed = false;
    			}
    		}        	
        }
        
        if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
        	// A long-press check starts only when this view claimed the DOWN on the button.
        	startCheckLongPress(); 
        }
        
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE ) { 
            // Any event other than DOWN or MOVE, including the UP that sends the request, stops
            // the long-press check.
            cancelCheckLongPress(); 
        } 
        
        // result is true only for a DOWN on the button. Every other event, including that UP,
        // still passes to super.
        return result == false ? super.onTouchEvent(event) : result;
    }
}
