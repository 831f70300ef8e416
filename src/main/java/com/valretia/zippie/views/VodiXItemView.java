/*
 * Draws a chat message card for a VodiX wallet transfer. The card is a rounded bubble holding an
 * icon, a fixed title, an optional plan line, the partner name, the formatted amount with a
 * currency label, a divider and the status time, plus an action button on left-side messages.
 * getAdditionContentHeight builds the text layouts lazily and sums their heights. drawContent
 * reads those layouts without null checks, so they must be built before drawing. onDraw places the
 * bubble for popup, left or right mode, and onTouchEvent hit-tests the buttonBounds recorded while
 * drawing, then reports a VODI_OUT_CREDIT send request on release.
 */
package com.valretia.zippie.views;

import app.ui.callback.MessageMenuListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.vodixmessage.MessageVodiXContent;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class VodiXItemView extends BaseCardItemView {
    /**
     * Label for the action button, reloaded in updateMessageUI; while it is null getButtonHeight
     * returns 0, so no button space is reserved.
     */
    public String textButton;
    /**
     * Optional row under the thumbnail; when non-null it adds its height plus TEXT_H_PADDING to
     * both layout and height, and resetView clears it.
     */
    public StaticLayoutExt planLayout;
    /**
     * Set by an ACTION_DOWN inside buttonBounds and cleared by ACTION_UP, ACTION_CANCEL or a move
     * that leaves the button.
     */
    public boolean buttonPressed = false;
    /**
     * Rewritten on every left-side draw, so hit tests always use the last drawn position of the
     * button.
     */
    public Rect buttonBounds = new Rect();

    public VodiXItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Loads the icon from the shared bitmap cache only when the base class has not already set
        // one.
        if (cardThumb == null) {
            Resources resources = getResources();
            cardThumb = BitmapImageCache.getInstance().putBitmap(resources, R.drawable.message_detail_vodix_icon_dra);
        }
    }

    private Size drawBubble(Canvas canvas, int dir, int color, int x, int y) {
        // For right-side views the caller passes the bubble's right edge, so subtracting the width
        // turns x into the left edge.
        if (mViewType == ViewType.VTRIGHT) {
            x = x - getViewWidth();
        }
        canvas.save();
        canvas.translate(x, y);
        DirectionPath dp;
        dp = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT : DirectionPath.LEFT;
        mBubblePaint.setColor(color);
        // The dir value comes from onDraw: 0 with no arrow, 1 for a left arrow, 4 for a right
        // arrow.
        mPath.drawBubblePathv2(canvas, dir, getViewWidth(), getContentHeight(), 0, 1.5f, RADIUS_FACTOR, mBubblePaint, dp);
        canvas.restore();
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.RED, new Rect(x, y, x + getViewWidth(), y + getContentHeight()));
        }
        // The returned size is what onDraw uses to place the status time.
        return new Size(getViewWidth(), getContentHeight());

    }

    private void drawContent(Canvas canvas, int x, int y) {
        // Applies the same right-edge to left-edge conversion as drawBubble, because the caller
        // passes the same kind of x.
        if (mViewType == ViewType.VTRIGHT) {
            x = x - getViewWidth();
        }
        //rect of card & content
        Rect cardRect = new Rect(x, y, x + getViewWidth(), y + getContentHeight());
        if (Configs.DEBUG_MODE) {
            //top content
            DrawUtil.drawRect(canvas, Color.BLUE, cardRect);
        }
        //draw thumb
        x = cardRect.left;
        y = cardRect.top + getViewPadding();
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, x, y, x + cardThumb.getWidth(), y + cardThumb.getHeight());
        } else {
            canvas.drawBitmap(cardThumb, x, y, null);
        }
        //text area
        x = cardRect.left + cardThumb.getWidth() + TEXT_W_PADDING;
        if (Configs.DEBUG_MODE) {
            int lineY = y + cardThumb.getHeight() / 2;
            DrawUtil.drawHorizoltalLine(canvas, lineY, getWidth());
        }

        //title
        y = y + cardThumb.getHeight() / 2 - titleLayout.getHeight() / 2;
        titleLayout.setCoords(x, y);
        titleLayout.draw(canvas);
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.MAGENTA, x, cardRect.top + getViewPadding(), cardRect.left + titleLayout.getWidth(), cardRect.top + getViewPadding() + titleLayout.getHeight());
        }

        //plan
        y = cardRect.top + getViewPadding() + cardThumb.getHeight();
        if (planLayout != null) {
            planLayout.setCoords(x, y);
            planLayout.draw(canvas);
            y = y + planLayout.getHeight() + TEXT_H_PADDING;
        }

        //partner
        partnerLayout.setCoords(x, y);
        partnerLayout.draw(canvas);
        y = y + partnerLayout.getHeight() + TEXT_H_PADDING;

        //amount
        amountLayout.setCoords(x, y);
        amountLayout.draw(canvas);
        // Currency top = amount top + amount descent - currency descent; with descents of 8 and 5
        // the currency is drawn 3px below the amount's top.
        int amountVCenter = y + amountLayout.getLineDescent(0);
        y = y + amountLayout.getHeight() + TEXT_H_PADDING;

        //currency
        x = (int) (x + amountLayout.getLineRight(0)) + TEXT_W_PADDING;
        int currencyY = amountVCenter - currencyLayout.getLineDescent(0);
        currencyLayout.setCoords(x, currencyY);
        currencyLayout.draw(canvas);

        //bottom cell
        int x1 = cardRect.left;
        // The right edge trims twice the arrow width plus padding, the same margin used for text
        // width in getAdditionContentHeight.
        int x2 = cardRect.right - 2 * (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING);
        DrawUtil.drawLine(canvas, 0xFFEFEFEF, x1, y, x2, y);
        y = y + TEXT_H_PADDING;

        //status time
        statusLayout.setCoords(cardRect.left, y);
        statusLayout.draw(canvas);
        y = y + statusLayout.getHeight();

        // Only left-side views get the button, so only they record real buttonBounds for touch
        // handling.
        if (mViewType == ViewType.VTLEFT) {
            //draw button
            y = y + TEXT_H_PADDING;
            buttonBounds.set(cardRect.left, y, x2, y + getButtonHeight());
            TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintButton");
            DrawUtil.drawButtonText(canvas, 0xFFFF7000, textButton, buttonBounds, textPaint, TEXT_H_PADDING);
        }
    }

    private int getButtonHeight() {
        if (textButton != null) {
            TextPaint buttonTextPaint = (TextPaint) Theme.getPaint("textPaintButton");
            buttonTextPaint.getTextBounds(textButton, 0, textButton.length(), bounds);
            // Text bounds height plus three paddings; this method writes into the shared bounds
            // rect.
            return bounds.height() + 3 * TEXT_H_PADDING;
        }
        return 0;
    }

    @Override
    public int getViewPadding() {
        return VIEW_PADDING;
    }

    @Override
    public int getExtraBubbleView() {
        return getAdditionContentHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A popup is centred horizontally and drawn without an arrow, and it gets no status time.
        if (isPopup) {
            int x = getWidth() / 2 - getViewWidth() / 2;
            int y = getTHLine();
            //bubble
            drawBubble(canvas, 0, LBUBBLE_BG_COLOR, x, y);
            x += TEXT_W_PADDING + BUBBLE_ARROW_WIDTH;
            //content
            drawContent(canvas, x, y);
        } else {
            if (mViewType == ViewType.VTLEFT) {
                int x = getLVLine();
                int y = getTHLine();

                mSize = drawBubble(canvas, drawArrow ? 1 : 0, LBUBBLE_BG_COLOR, x, y);
                drawContent(canvas, x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, y);
                //offset status position
                mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
                drawStatusTime(canvas, x + mSize.getWidth(), y + mSize.getHeight());
            } else {
                int x = getRVLine();
                int y = getTHLine();

                mSize = drawBubble(canvas, drawArrow ? 4 : 0, RBUBBLE_BG_COLOR, x, y);
                drawContent(canvas, x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, y);
                //offset status position
                mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
                // On the right side x is the bubble's right edge, so the status time is placed
                // width pixels to its left.
                drawStatusTime(canvas, x - mSize.getWidth(), y + mSize.getHeight());
            }
        }
        //selected
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    private int getAdditionContentHeight() {
        // Returns 0 when the message carries no VodiX content. Otherwise it builds each missing
        // layout once, and built layouts are kept for later calls.
        MessageVodiXContent voc = mMessageObject.getMessageContentBodyObject().getMessageVodiXContent();
        if (voc != null) {
            // Text width = view width minus both side margins, the thumbnail and one gap.
            int w = getViewWidth() - 2 * (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) - cardThumb.getWidth() - TEXT_W_PADDING;
            int h = 0;
            //title
            if (titleLayout == null) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiTitleName");
                textPaint.setColor(0xFF0990DB);
                titleLayout = LayoutCache.getInstance().createLayoutFor("VDX Wallet", textPaint, w);
            }

            //partner
            if (partnerLayout == null) {
                StringBuilder partnerText = getPartnerName(voc.getSenderPhone());
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiPartner");
                // The partner name is cut with an ellipsis at the end so it fits on the available
                // width.
                CharSequence ellipsized = TextUtils.ellipsize(partnerText, textPaint, w, TextUtils.TruncateAt.END);
                partnerLayout = LayoutCache.getInstance().createLayoutFor(ellipsized, textPaint, w);
            }

            //amount
            if (amountLayout == null) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiAmount");
                // In debug mode a fixed amount is shown instead of the formatted value.
                String amountText = Configs.DEBUG_MODE ? "15" : Utils.formatCurrency(new BigDecimal(voc.getAmount()));
                amountLayout = LayoutCache.getInstance().createLayoutFor(amountText, textPaint, w);
            }
            //currency
            if (currencyLayout == null) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
                currencyLayout = LayoutCache.getInstance().createLayoutFor("VDX", textPaint, w);
            }

            // Mirrors drawContent row by row: thumb, plan, partner, amount, the two gaps around
            // the divider, and status. For example, with thumb 48, no plan, partner 20, amount 30,
            // status 16 and padding 8, the sum is 48 + 20 + 8 + 30 + 16 + 16 = 138.
            h = cardThumb.getHeight() + (planLayout == null ? 0 : planLayout.getHeight() + TEXT_H_PADDING)
                    + partnerLayout.getHeight() + TEXT_H_PADDING + amountLayout.getHeight() + 2 * TEXT_H_PADDING + statusLayout.getHeight();

            // Adds one padding plus the difference between text and view padding; with the numbers
            // above and a view padding of 4 this gives 138 + 8 + 4 = 150.
            h += TEXT_H_PADDING + (TEXT_H_PADDING - VIEW_PADDING);
            //button
            if (mViewType == ViewType.VTLEFT) {
                // Reserves button space only for left-side views, matching the case in drawContent
                // that draws the button.
                return h + getButtonHeight();
            } else return h;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }
        final int eventX = (int) event.getX();
        final int eventY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a press inside the button keeps the later events of the
                // gesture coming to this view.
                if (ptInRect(buttonBounds, eventX, eventY)) {
                    buttonPressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires the request only if the press began inside the button and never left it
                // before release.
                cancelCheckLongPress();
                if (buttonPressed) {
                    buttonPressed = false;
                    if (mIMessageListener != null) {
                        mIMessageListener.onMessageSendRequested(mMessageObject, MessageSendRequestType.VODI_OUT_CREDIT);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelCheckLongPress();
                if (buttonPressed) {
                    buttonPressed = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (buttonPressed) {
                    // Leaving the button cancels the press, so a release elsewhere sends nothing.
                    if (!ptInRect(buttonBounds, eventX, eventY)) {
                        buttonPressed = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void resetView() {
        super.resetView();
        // Clears the plan row so a reused view does not show a row from the previous message.
        planLayout = null;
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isSelected, boolean isAnimation,
                                boolean allMessageLoad, boolean isSelectMode, boolean showTime, boolean isWap, boolean isTyping) {
        super.updateMessageUI(messageObject, isSelected, isAnimation, allMessageLoad, isSelectMode, showTime, isWap, isTyping);
        // Reloads the label on every bind, because textButton is the only source for both the
        // button's height and its text.
        textButton = getResources().getString(R.string.vodi_out_button_view_my_account_str);
    }

    @Override
    public SpannableString getMessageText() {
        // The card has no plain text body, so it returns null.
        return null;
    }
}
