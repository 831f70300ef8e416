/*
 * Draws a money-transfer message card straight onto a canvas: an icon with a title beside it, a
 * recipient line, an amount with its currency, a divider, up to three detail rows and a button.
 * getAdditionContentHeight measures the card and, as it does so, builds each text layout once and
 * keeps it in a field. drawContent then places those same layouts from top to bottom in the same
 * order. Because drawContent reads most layouts without null checks, the height pass has to run
 * before the first draw. The button rectangle recorded while drawing is used by onTouchEvent to
 * detect a press and report a click to the message listener.
 */
package com.valretia.zippie.views;

import app.util.DateUtils;
import app.util.TextFormatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageVodiTransferContent;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Transfer message item.
 */
public class VodiTransferItemView extends BaseCardItemView {

    /**
     * Stays null when the delivery method is not one of the three recognized values; both the
     * height sum and drawContent then skip this row.
     */
    public StaticLayoutExt payMethodLayout;
    public StaticLayoutExt payPayerLayout;
    public StaticLayoutExt payDeliveryTimeLayout;

    /**
     * Set when a down event lands inside buttonBounds, and cleared when the pointer moves out, on
     * cancel or on up; a click is reported only on an up that arrives while it is still set.
     */
    public boolean buttonPressed = false;
    public String textButton;
    /**
     * Refilled on every drawContent call, so hit-testing always uses the position where the button
     * was last drawn.
     */
    public Rect buttonBounds = new Rect();

    public VodiTransferItemView(Context context) {
        super(context);
        init();
    }

    /**
     * The card icon is fetched from the shared bitmap cache only when cardThumb is still null; the
     * button caption loaded here is what getButtonHeight measures.
     */
    private void init() {
        if (cardThumb == null) {
            cardThumb = BitmapImageCache.getInstance().putBitmap(getResources(),
                    R.drawable.message_detail_money_transfer_icon_dra);
        }
        textButton = getResources().getString(R.string.egift_delivery_view_detail_message_str);
    }

    @Override
    public int getExtraBubbleView() {
        return getAdditionContentHeight();
    }

    @Override
    public int getViewPadding() {
        return VIEW_PADDING;
    }

    /**
     * Returns 0 when the message has no transfer content. Otherwise it builds every layout that is
     * still null, so repeated calls reuse earlier work, and it sums the heights in the same order
     * that drawContent uses.
     */
    private int getAdditionContentHeight() {
        int contentHeight = 0;
        MessageVodiTransferContent messageVodiTransferContent = mMessageObject.getMessageContentBodyObject()
                .getMessageVodiTransferContent();
        if (messageVodiTransferContent != null) {
            // Full text width below the header, and the width beside the thumbnail
            int textWidth = getViewWidth() - 2 * (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) - 1 * TEXT_W_PADDING;
            // Rows beside the thumbnail get maxWidth, and rows below it get textWidth; for
            // example, with a view width of 600, arrow width 10, padding 12 and a thumbnail 80
            // wide, textWidth = 600 - 44 - 12 = 544 and maxWidth = 464.
            int maxWidth = textWidth - cardThumb.getWidth();

            // The title is cut with a trailing ellipsis so it fits on one line within maxWidth.
            if (titleLayout == null) {
                TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
                mTextPaint.setTextSize(MetricUtils.dpToPx(14) * 1f * SCALE_FONTSIZE_SYSTEM);
                mTextPaint.setColor(-16554236);
                String payStr = mContext.getResources().getString(R.string.vodi_transfer_str);
                CharSequence textCS = TextUtils.ellipsize(payStr, mTextPaint, maxWidth,
                        TextUtils.TruncateAt.END);

                titleLayout = LayoutCache.getInstance().createLayoutFor(textCS, mTextPaint, maxWidth);
            }

            if (partnerLayout == null) {
                String origin = mContext.getResources().getString(R.string.common_for_string) + " ";
                String payStr;
                // Left-side messages read "for" plus the lowercased word for "you"; other messages
                // put the sent-by text, a line break, and "for" followed by the reception name.
                if (mViewType == ViewType.VTLEFT) {
                    payStr = origin + mContext.getResources().getString(R.string.
                            common_you_str).toLowerCase(Locale.getDefault());
                } else {
                    payStr = mContext.getResources().getString(R.string.
                            message_item_vodi_transfer_you_sent_name_str) + "\n" + origin +
                            messageVodiTransferContent.getReceptionName();
                }
                // The typeface, size and color are set on the paint obtained for this key before
                // the text is measured, so they apply to the measurement.
                TextPaint mTextPaint = (TextPaint) Theme.getPaint("textPaintVodiPartner");
                mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
                mTextPaint.setTextSize(MetricUtils.dpToPx(14) * 1f * SCALE_FONTSIZE_SYSTEM);
                mTextPaint.setColor(-13421773);
                CharSequence textCS = TextUtils.ellipsize(payStr, mTextPaint, maxWidth,
                        TextUtils.TruncateAt.END);

                partnerLayout = LayoutCache.getInstance().createLayoutFor(textCS, mTextPaint, maxWidth);

            }

            if (currencyLayout == null) {
                TextPaint mTextPaint = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
                String textCS;
                // In debug mode the currency text is fixed instead of being read from the message.
                if (Configs.DEBUG_MODE) {
                    textCS = "MXN";
                } else {
                    textCS = messageVodiTransferContent.getCurrency();
                }
                currencyLayout = LayoutCache.getInstance().createLayoutFor(textCS, mTextPaint, maxWidth);
            }

            if (amountLayout == null) {
                if (currencyLayout != null) {
                    // The amount gets whatever width is left after the currency text and one gap;
                    // for example, 464 - 12 - 40 = 412 when the currency line ends at 40. This
                    // keeps the currency, drawn to the right of the amount, inside maxWidth.
                    int amountWidth = (int) (maxWidth - TEXT_W_PADDING - currencyLayout.getLineRight(0));
                    TextPaint mTextPaint = (TextPaint) Theme.getPaint("textPaintVodiAmount");
                    CharSequence textCS;
                    if (Configs.DEBUG_MODE) {
                        textCS = TextUtils.ellipsize("15", mTextPaint, amountWidth,
                                TextUtils.TruncateAt.END);
                    } else {
                        textCS = TextUtils.ellipsize(Utils.formatAmount(
                                new BigDecimal(messageVodiTransferContent.getAmount())),
                                mTextPaint, amountWidth, TextUtils.TruncateAt.END);
                    }

                    amountLayout = LayoutCache.getInstance().createLayoutFor(textCS, mTextPaint, amountWidth);
                }
            }

            String deliveryMethodName = null;
            // Any method value other than the three checked here leaves deliveryMethodName null,
            // so no method row is built.
            MoneyTransferDeliveryMethod deliveryMethod =
                    MoneyTransferDeliveryMethod.fromValue(messageVodiTransferContent.getMethod());
            if (deliveryMethod == MoneyTransferDeliveryMethod.CASH_PICKUP) {
                deliveryMethodName = mContext.getResources().getString(R.string.cash_pickup_str);
            } else if (deliveryMethod == MoneyTransferDeliveryMethod.HOME_DELIVERY) {
                deliveryMethodName = mContext.getResources().getString(R.string.home_delivery_str);
            } else if (deliveryMethod == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT) {
                deliveryMethodName = mContext.getResources().getString(R.string.account_credit_str);
            }

            if (payMethodLayout == null && deliveryMethodName != null) {
                TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
                mTextPaint.setTextSize(MetricUtils.dpToPx(14) * 1f * SCALE_FONTSIZE_SYSTEM);
                String titleStr = mContext.getResources().getString(R.string.delivery_method_str);
                // The font tags give the label and the value different colors once fromHtml turns
                // them into spans; the row is ellipsized to the full textWidth because detail rows
                // start at the bubble's left edge rather than beside the thumbnail.
                String detailString = String.format(
                        "<font color=0x666666>%s: </font><font color=0x333333>%s</font>",
                        titleStr, deliveryMethodName);
                SpannableString content = new SpannableString(TextFormatter.fromHtml(detailString));
                CharSequence textCS = TextUtils.ellipsize(content, mTextPaint, textWidth,
                        TextUtils.TruncateAt.END);

                payMethodLayout = LayoutCache.getInstance().createLayoutFor(
                        textCS, mTextPaint, textWidth);
            }

            if (payPayerLayout == null) {
                TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
                mTextPaint.setTextSize(MetricUtils.dpToPx(14) * 1f * SCALE_FONTSIZE_SYSTEM);
                String titleStr = mContext.getResources().getString(R.string.payer_str);
                // The payer row is always built, whatever getPayer returns.
                String detailString = String.format(
                        "<font color=0x666666>%s: </font><font color=0x333333>%s</font>",
                        titleStr, messageVodiTransferContent.getPayer());
                SpannableString content = new SpannableString(TextFormatter.fromHtml(detailString));
                CharSequence textCS = TextUtils.ellipsize(content, mTextPaint, textWidth,
                        TextUtils.TruncateAt.END);

                payPayerLayout = LayoutCache.getInstance().createLayoutFor(
                        textCS, mTextPaint, textWidth);
            }

            if (payDeliveryTimeLayout == null) {
                TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
                mTextPaint.setTextSize(MetricUtils.dpToPx(14) * 1f * SCALE_FONTSIZE_SYSTEM);
                mTextPaint.setColor(-10066330);
                // The label and the formatted delivery time are joined with ": " and drawn in a
                // single color.
                String payStr = mContext.getResources().getString(R.string.
                        message_item_vodi_transfer_delivery_str) + ": " +
                        DateUtils.formatDeliveryTime(messageVodiTransferContent.getDeliveryTime());
                CharSequence textCS = TextUtils.ellipsize(payStr, mTextPaint, textWidth,
                        TextUtils.TruncateAt.END);

                payDeliveryTimeLayout = LayoutCache.getInstance().createLayoutFor(textCS,
                        mTextPaint, textWidth);
            }

            // The title is not added because it is centered over the thumbnail and does not take
            // vertical space of its own.
            contentHeight += cardThumb.getHeight();
            contentHeight += partnerLayout.getHeight() + TEXT_H_PADDING;
            // Two paddings are counted here to match the gap after the amount and the gap after
            // the divider line in drawContent.
            contentHeight += amountLayout.getHeight() + TEXT_H_PADDING * 2;

            contentHeight += payPayerLayout.getHeight() + TEXT_H_PADDING;
            contentHeight += payDeliveryTimeLayout.getHeight() + TEXT_H_PADDING;
            if (payMethodLayout != null) {
                contentHeight += payMethodLayout.getHeight() + TEXT_H_PADDING;
            }
            contentHeight += TEXT_H_PADDING - VIEW_PADDING;
            // The button height is measured again from the caption's text bounds on each call.
            contentHeight += getButtonHeight() + TEXT_H_PADDING;
        }
        return contentHeight;
    }

    @Override
    public void updateMessageUI(MessageObject mMessage, boolean isSelected, boolean isViewTime,
                                boolean isEncrypted, boolean isBurned, boolean isBeingBurned,
                                boolean isOnLeft, boolean isSending) {
        super.updateMessageUI(mMessage, isSelected, isViewTime,
                isEncrypted, isBurned, isBeingBurned,
                isOnLeft, isSending);
    }

    /**
     * A popup is centered horizontally, for example (720 / 2) - (600 / 2) = 60. Left messages
     * start at the left guide line, and right messages are anchored at the right guide line, from
     * which drawBubble and drawContent subtract the view width.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isPopup) {
            int xCoord = getWidth() / 2 - getViewWidth() / 2;
            int yCoord = getTHLine();
            drawBubble(canvas, 0, LBUBBLE_BG_COLOR, xCoord, yCoord);

            drawContent(canvas, xCoord + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, yCoord);

        } else if (mViewType == ViewType.VTLEFT) {
            int xCoord = getLVLine();
            int yCoord = getTHLine();
            // The arrow code is 1 on the left side and 4 on the right side when drawArrow is set,
            // and 0 otherwise.
            mSize = drawBubble(canvas, drawArrow ? 1 : 0,
                    LBUBBLE_BG_COLOR, xCoord, yCoord);
            drawContent(canvas, xCoord + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, yCoord);

            // The bubble size is adjusted by the arrow width and the status padding before it is
            // used to place the status and time at the bubble's far corner.
            mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);

            drawStatusTime(canvas, xCoord + mSize.getWidth(), yCoord + mSize.getHeight());
        } else {
            int xCoord = getRVLine();
            int yCoord = getTHLine();
            mSize = drawBubble(canvas, drawArrow ? 4 : 0,
                    RBUBBLE_BG_COLOR, xCoord, yCoord);
            drawContent(canvas, xCoord + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, yCoord);

            mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            // On the right side the status and time are placed by subtracting the width from the
            // right anchor instead of adding it.
            drawStatusTime(canvas, xCoord - mSize.getWidth(), yCoord + mSize.getHeight());
        }

        // The selection highlight is painted last so that it covers the bubble and its content.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    /**
     * For right messages x arrives as the right edge and is moved left by the view width. The path
     * is drawn in translated coordinates, and save and restore undo that translation for later
     * drawing. A new Size is returned on each call.
     */
    private Size drawBubble(Canvas canvas, int arrow, int bgColor, int x, int y) {
        if (mViewType == ViewType.VTRIGHT) {
            x -= getViewWidth();
        }

        canvas.save();
        canvas.translate(x, y);
        DirectionPath pathType = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT : DirectionPath.LEFT;
        mBubblePaint.setColor(bgColor);
        mPath.drawBubblePathv2(canvas, arrow, getViewWidth(), getContentHeight(), 0, 1.5f, RADIUS_FACTOR,
                mBubblePaint, pathType);
        canvas.restore();

        if (Configs.DEBUG_MODE) {
            Rect rectTemp = new Rect(x, y, x + getViewWidth(), y + getContentHeight());
            DrawUtil.drawRect(canvas, Color.RED, rectTemp);
        }

        return new Size(getViewWidth(), getContentHeight());
    }

    /**
     * x is shifted for right messages in the same way as in drawBubble, so the content lines up
     * with the bubble. Every y step below has to match a term in getAdditionContentHeight, or the
     * content would overflow or fall short of the measured height.
     */
    private void drawContent(Canvas canvas, int x, int y) {
        if (mViewType == ViewType.VTRIGHT) {
            x -= getViewWidth();
        }
        Rect mBubbleRect = new Rect(x, y, x + getViewWidth(), y + getContentHeight());
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, mBubbleRect);
        }
        y += getViewPadding();

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, x, y, x + cardThumb.getWidth(),
                    y + cardThumb.getHeight());
        } else {
            // The thumbnail is drawn at the bubble rectangle's left edge, below the top view
            // padding.
            canvas.drawBitmap(cardThumb, mBubbleRect.left, y, null);
        }

        // Text beside the thumbnail starts one padding to its right.
        int textX = mBubbleRect.left + cardThumb.getWidth() + TEXT_W_PADDING;

        if (Configs.DEBUG_MODE) {
            int centerY = y + cardThumb.getHeight() / 2;
            DrawUtil.drawHorizoltalLine(canvas, centerY, getWidth());
        }

        // The title is vertically centered on the thumbnail; for example, with a thumbnail 80 high
        // and a title 20 high, its top is y + 40 - 10 = y + 30.
        titleLayout.setCoords(textX, y + cardThumb.getHeight() / 2 - titleLayout.getHeight() / 2);
        titleLayout.draw(canvas);
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, 0xffff00ff, textX, y, x + titleLayout.getWidth(),
                    y + titleLayout.getHeight());
        }

        // Only the thumbnail height advances y here, so the partner line starts directly below the
        // icon.
        y += cardThumb.getHeight();

        partnerLayout.setCoords(textX, y);
        partnerLayout.draw(canvas);

        y += partnerLayout.getHeight() + TEXT_H_PADDING;

        amountLayout.setCoords(textX, y);
        amountLayout.draw(canvas);

        // The currency is shifted down by the difference in line descents; for example, an amount
        // descent of 8 and a currency descent of 4 place it 4 pixels below the amount's top.
        int y1 = y + (amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0));
        // The currency starts one padding after the point where the amount's first line ends.
        currencyLayout.setCoords((int)(textX + amountLayout.getLineRight(0)) + TEXT_W_PADDING, y1);
        currencyLayout.draw(canvas);

        y += amountLayout.getHeight() + TEXT_H_PADDING;

        // The right end of the divider and of the button is inset from the bubble rectangle's
        // right edge by twice the arrow width plus padding.
        int maxXStr = mBubbleRect.right - (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING)*2;
        DrawUtil.drawLine(canvas, 0xffefefef, mBubbleRect.left, y, maxXStr, y);

        y += TEXT_H_PADDING;

        // Draw payment method
        if (payMethodLayout != null) {
            payMethodLayout.setCoords(mBubbleRect.left, y);
            payMethodLayout.draw(canvas);
            y += payMethodLayout.getHeight() + TEXT_H_PADDING;
        }

        // Draw who paid
        payPayerLayout.setCoords(mBubbleRect.left, y);
        payPayerLayout.draw(canvas);
        y += payPayerLayout.getHeight() + TEXT_H_PADDING;

        // Draw delivery time
        payDeliveryTimeLayout.setCoords(mBubbleRect.left, y);
        payDeliveryTimeLayout.draw(canvas);
        y += payDeliveryTimeLayout.getHeight() + TEXT_H_PADDING;

        // Draw detail button
        buttonBounds.set(mBubbleRect.left, y, maxXStr, y + getButtonHeight());

        TextPaint buttonPaint = (TextPaint) Theme.getPaint("textPaintButton");
        DrawUtil.drawButtonText(canvas, -36864, textButton, buttonBounds, buttonPaint, TEXT_H_PADDING);

        int hButton = getButtonHeight();
        int radius = TEXT_H_PADDING;
    }

    /**
     * Returns the caption's text height plus three paddings, for example 20 + 3 * 8 = 44, or 0
     * when there is no caption. The shared bounds rectangle is overwritten on each call.
     */
    private int getButtonHeight() {
        int mRet = 0;
        if (textButton != null) {
            TextPaint buttonPaint = (TextPaint) Theme.getPaint("textPaintButton");
            buttonPaint.getTextBounds(textButton, 0, textButton.length(), bounds);
            mRet = bounds.height() + 3 * TEXT_H_PADDING;
        }
        return mRet;
    }

    @Override
    public SpannableString getMessageText() {
        // No text is supplied for this card.
        return null;
    }

    /**
     * Popups, a missing message, and a listener that is present but not in selection mode all go
     * straight to the default handling. The button press logic below runs only when there is no
     * listener or the listener is in selection mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }

        if (mMessageObject == null
                || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a down inside the button keeps the rest of the gesture coming
                // to this view.
                if (ptInRect(buttonBounds, x, y)) {
                    buttonPressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (buttonPressed) {
                    if (!ptInRect(buttonBounds, x, y)) {
                        buttonPressed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelCheckLongPress();
                if (buttonPressed) {
                    buttonPressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A pending long-press check is cancelled on both up and cancel, so that it does
                // not fire after the gesture ends.
                cancelCheckLongPress();

                // The flag is cleared before the listener is called, so the same press cannot
                // report a second click.
                if (buttonPressed && mMessageObject != null) {
                    buttonPressed = false;
                    if (mIMessageListener != null) {
                        mIMessageListener.onMessageClick(mMessageObject);
                    }
                }
                break;
        }

        // Every event that is not consumed above still reaches the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void resetView() {
        super.resetView();
        // The detail row layouts are cleared here. They are rebuilt on the next height pass; the
        // method row only if the new message has a recognized delivery method.
        payMethodLayout = null;
        payPayerLayout = null;
        payDeliveryTimeLayout = null;
    }
}
