/*
 * Chat message card drawn directly onto a Canvas for a "Vodi Out" message. It shows a thumbnail,
 * title, optional plan, partner, amount with currency, a divider and a status line, plus a
 * tappable button on left-side cards. getAdditionContentHeight (through getExtraBubbleView) builds
 * each text layout once, caches it in a field and sums the heights. onDraw draws the bubble and
 * then positions those layouts. drawContent uses every layout except planLayout without a null
 * check, so the height pass must run first. drawContent also records buttonBounds, which
 * onTouchEvent hit-tests to send a credit request on release.
 */
package com.valretia.zippie.views;

import app.util.TextFormatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageVodiOutContent;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class VodiOutItemView extends BaseCardItemView {
    /**
     * Stays null when the message has no plan name. The height sum and drawContent then leave out
     * the plan row and its padding.
     */
    public StaticLayoutExt planLayout;
    /**
     * Rewritten on every draw of a left-side card and read by onTouchEvent for hit tests.
     */
    public Rect buttonBounds = new Rect();
    /**
     * Set by updateMessageUI. While it is null, getButtonHeight returns 0.
     */
    public String textButton;
    /**
     * Set on ACTION_DOWN inside buttonBounds. Cleared on ACTION_UP, on ACTION_CANCEL, or when a
     * move leaves the bounds.
     */
    public boolean buttonPressed = false;

    /**
     * For right-side cards x is the bubble's right edge, so it is moved left by the view width.
     * The returned Size is later used to place the status time.
     */
    private Size drawBubble(Canvas canvas, int mod, int bgColor, int x, int y) {
        if (mViewType == ViewType.VTRIGHT) {
            x = x - getViewWidth();
        }

        // save/restore keeps the translate to the bubble path only, so later drawing uses
        // untranslated coordinates.
        canvas.save();

        canvas.translate(x, y);
        DirectionPath directionPath = mViewType == ViewType.VTRIGHT ?
                DirectionPath.RIGHT : DirectionPath.LEFT;
        mBubblePaint.setColor(bgColor);
        mPath.drawBubblePathv2(canvas, mod, getViewWidth(), getContentHeight(), 0, 1.5f, RADIUS_FACTOR, mBubblePaint, directionPath);
        canvas.restore();

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.RED, new Rect(x, y, getViewWidth() + x, getContentHeight() + y));
        }

        return new Size(getViewWidth(), getContentHeight());
    }

    /**
     * x arrives already shifted past the arrow and padding. Right-side cards are converted from a
     * right edge to a left edge, as in drawBubble.
     */
    private void drawContent(Canvas canvas, int x, int y) {
        if (mViewType == ViewType.VTRIGHT) {
            x = x - getViewWidth();
        }

        Rect itemRect = new Rect(x, y, getViewWidth() + x, getContentHeight() + y);
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, itemRect);
        }

        final int thumbY = itemRect.top + getViewPadding();
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, itemRect.left, thumbY, itemRect.left + cardThumb.getWidth(), thumbY + cardThumb.getHeight());
        } else {
            canvas.drawBitmap(cardThumb, itemRect.left, thumbY, null);
        }

        // Text column start: to the right of the thumbnail, plus one horizontal padding.
        int tx = itemRect.left + cardThumb.getWidth() + TEXT_W_PADDING;

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawHorizoltalLine(canvas, thumbY + cardThumb.getHeight() / 2, getWidth());
        }

        // Centres the title vertically on the thumbnail. For example, a 48px thumbnail and a 20px
        // title give thumbY + 24 - 10 = thumbY + 14.
        titleLayout.setCoords(tx, thumbY + cardThumb.getHeight() / 2
                - titleLayout.getHeight() / 2);
        titleLayout.draw(canvas);
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.MAGENTA, tx, thumbY, itemRect.left + titleLayout.getWidth(), thumbY + titleLayout.getHeight());
        }
        // planY starts just below the thumbnail. The plan row adds its height plus padding only
        // when it exists.
        int planY = thumbY + cardThumb.getHeight();
        if (planLayout != null) {
            planLayout.setCoords(tx, planY);
            planLayout.draw(canvas);
            planY += planLayout.getHeight() + TEXT_H_PADDING;
        }

        partnerLayout.setCoords(tx, planY);
        partnerLayout.draw(canvas);

        int amountY = planY + partnerLayout.getHeight() + TEXT_H_PADDING;
        amountLayout.setCoords(tx, amountY);
        amountLayout.draw(canvas);

        // Shifts the currency layout by the difference between the two first-line descents. For
        // example, amount descent 8 and currency descent 4 place the currency 4px below amountY.
        int currencyY = amountY + amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0);
        // The currency starts one padding after the right edge of the amount's first line.
        currencyLayout.setCoords((int) (tx + amountLayout.getLineRight(0)) + TEXT_W_PADDING, currencyY);
        currencyLayout.draw(canvas);

        int dividerY = amountY + amountLayout.getHeight() + TEXT_H_PADDING;
        // The divider and the button stop 2 × (TEXT_W_PADDING + BUBBLE_ARROW_WIDTH) short of the
        // item's right edge.
        int dividerRightPadding = TEXT_W_PADDING + BUBBLE_ARROW_WIDTH;
        DrawUtil.drawLine(canvas, 0xffefefef, itemRect.left, dividerY, itemRect.right - dividerRightPadding * 2, dividerY);

        int statusY = dividerY + TEXT_H_PADDING;
        // The status line starts at the item's left edge rather than the text column. This matches
        // statusWidth in getAdditionContentHeight, which adds the thumbnail width back.
        statusLayout.setCoords(itemRect.left, statusY);
        statusLayout.draw(canvas);

        // Only left-side cards draw the button and update buttonBounds. This matches the extra
        // button height added in getAdditionContentHeight.
        if (mViewType == ViewType.VTLEFT) {
            int buttonViewY = statusY + statusLayout.getHeight() + TEXT_H_PADDING;
            buttonBounds.set(itemRect.left, buttonViewY, itemRect.right - dividerRightPadding * 2, buttonViewY + getButtonHeight());
            TextPaint tp = (TextPaint) Theme.getPaint("textPaintButton");
            DrawUtil.drawButtonText(canvas, 0xffff7000,  textButton, buttonBounds, tp, TEXT_H_PADDING);
        }
    }

    /**
     * Returns 0 when the message has no Vodi Out content.
     */
    private int getAdditionContentHeight() {
        MessageVodiOutContent message = mMessageObject
                .getMessageContentBodyObject().getMessageVodiOutContent();
        int height = 0;
        if (message != null) {
            // For example, view width 600, arrow 10, padding 8 and thumbnail 48 give 600 - 36 - 56
            // = 508 px of text width.
            int textWidth = getViewWidth() - (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) * 2
                    - (cardThumb.getWidth() + TEXT_W_PADDING);
            // Each layout is built only while its field is null, so later calls reuse the cached
            // layouts until they are reset.
            if (titleLayout == null) {
                TextPaint tp = (TextPaint) Theme.getPaint("textPaintVodiTitleName");
                tp.setColor(0xff0990db);
                String name = Configs.DEBUG_MODE ? "Vodi Out" : message.getName();
                titleLayout = LayoutCache.getInstance().createLayoutFor(name, tp, textWidth);
            }

            // An empty or null plan name leaves planLayout null.
            if (planLayout == null && !TextUtils.isEmpty(message.getPlanName())) {
                TextPaint tp = (TextPaint) Theme.getPaint("textPaintVodiPlan");
                String planName = Configs.DEBUG_MODE ? "30 days" : message.getPlanName();
                planLayout = LayoutCache.getInstance().createLayoutFor(planName, tp, textWidth);
            }

            if (partnerLayout == null) {
                StringBuilder partnerName = getPartnerName(message.getFromPhone());
                TextPaint tp = (TextPaint) Theme.getPaint("textPaintVodiPartner");
                // The partner name is cut with an ellipsis at the end to fit the text width.
                CharSequence partnerElipsize = TextUtils.ellipsize(partnerName,
                        tp, textWidth, TextUtils.TruncateAt.END);
                partnerLayout = LayoutCache.getInstance().createLayoutFor(partnerElipsize, tp, textWidth);
            }

            if (amountLayout == null) {
                TextPaint tp = (TextPaint) Theme.getPaint("textPaintVodiAmount");
                String amount = Configs.DEBUG_MODE ? "15"
                        : Utils.formatAmount(new BigDecimal(message.getAmount()));
                amountLayout = LayoutCache.getInstance().createLayoutFor(amount, tp, textWidth);
            }

            if (currencyLayout == null) {
                TextPaint tp = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
                String currency =  Configs.DEBUG_MODE ? "USD" : message.getCurrency();
                currencyLayout = LayoutCache.getInstance().createLayoutFor(currency, tp, textWidth);
            }

            if (statusLayout == null) {
                String topTopStatusPrefix = mContext.getResources().getString(R.string.message_item_top_up_status_prefix);
                String topTopStatus;

                // Status 1 shows the success text. Any other value shows the failure text.
                if (message.getStatus() == 1) {
                    topTopStatus = mContext.getResources().getString(R.string.common_status_success_str);
                } else {
                    topTopStatus = mContext.getResources().getString(R.string.message_item_top_up_status_fail);
                }

                // The HTML makes the prefix grey and the status text black. The prefix keeps a
                // trailing space before the status.
                String format = "<font color=0x666666>%s </font><font color=0x000000>%s</font>";
                Spannable statusSpannable = new SpannableString(TextFormatter.fromHtml(
                        String.format(format, topTopStatusPrefix, topTopStatus)));

                // The span covers only the prefix characters, from index 0 to the prefix length.
                statusSpannable.setSpan(new TypefaceSpan("fonts/Roboto-Regular.ttf"), 0, topTopStatusPrefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The status spans the thumbnail column as well, because it is drawn from the
                // item's left edge.
                int statusWidth = textWidth + (cardThumb.getWidth() + TEXT_W_PADDING);
                TextPaint statusTextPaint = (TextPaint) Theme.getPaint("textPaintVodiStatus");
                CharSequence statusE = TextUtils.ellipsize(statusSpannable, statusTextPaint, statusWidth,
                        TextUtils.TruncateAt.END);

                statusLayout = LayoutCache.getInstance().createLayoutFor(statusE, statusTextPaint, statusWidth);
            }

            int planHeight = planLayout == null ? 0 : planLayout.getHeight() + TEXT_H_PADDING;
            // The sum follows drawContent's vertical steps, with padding added before and after
            // the divider. For example, thumbnail 48, no plan, partner 20, amount 30, status 18,
            // TEXT_H_PADDING 6 and VIEW_PADDING 10 give 136.
            height += cardThumb.getHeight() + planHeight + partnerLayout.getHeight() + TEXT_H_PADDING
                    + amountLayout.getHeight() + TEXT_H_PADDING * 2
                    + statusLayout.getHeight() + TEXT_H_PADDING + TEXT_H_PADDING - VIEW_PADDING;

            if (mViewType == ViewType.VTLEFT) {
                // Only left-side cards reserve room for the button.
                height += getButtonHeight();
            }
        }

        return height;
    }

    /**
     * Measures textButton into the inherited bounds rect and adds three paddings. For example,
     * 20px of text and padding 6 give 38.
     */
    private int getButtonHeight() {
        int height = 0;
        if (textButton != null) {
            TextPaint buttonPaint = (TextPaint) Theme.getPaint("textPaintButton");
            buttonPaint.getTextBounds(textButton, 0, textButton.length(), bounds);
            height = bounds.height() + TEXT_H_PADDING * 3;
        }

        return height;
    }

    public VodiOutItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The thumbnail is loaded through BitmapImageCache only when the inherited cardThumb is
        // still null.
        if (cardThumb == null) {
            BitmapImageCache bitmapImageCache = BitmapImageCache.getInstance();
            cardThumb = bitmapImageCache.putBitmap(getResources(),
                    R.drawable.message_detail_vodi_out_icon_dra);
        }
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
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Popup cards are centred horizontally and get no status time. Left cards anchor at the
        // left line with link mode 1, right cards at the right line with mode 4. Either mode drops
        // to 0 when drawArrow is false.
        if (isPopup) {
            int x = getWidth() / 2 - getViewWidth() / 2;
            int y = getTHLine();
            drawBubble(canvas, 0, LBUBBLE_BG_COLOR, x, y);
            drawContent(canvas, x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, y);
        } else if (mViewType == ViewType.VTLEFT) {
            int lvl = getLVLine();
            int y = getTHLine();
            int linkMod = drawArrow ? 1 : 0;
            mSize = drawBubble(canvas, linkMod, LBUBBLE_BG_COLOR, lvl, y);
            drawContent(canvas, lvl + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, y);
            // Adjusts mSize so the status time sits just inside the bubble's bottom corner: at lvl
            // plus the width for left cards.
            mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            drawStatusTime(canvas, lvl + mSize.getWidth(), y + mSize.getHeight());
        } else {
            int rvl = getRVLine();
            int y = getTHLine();
            int linkMod = drawArrow ? 4 : 0;
            mSize = drawBubble(canvas, linkMod, RBUBBLE_BG_COLOR, rvl, y);
            drawContent(canvas, rvl + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING, y);
            mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            // Right cards place the time at rvl minus the adjusted width, because their bubble
            // extends leftward from rvl.
            drawStatusTime(canvas, rvl - mSize.getWidth(), y + mSize.getHeight());
        }

        if (isSelected) {
            // The highlight is painted last, so it lies over the bubble and its content.
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        // Cleared so the next height pass builds the plan row again. That row is created only
        // while the field is null.
        planLayout = null;
    }


    @Override
    public void updateMessageUI(MessageObject messageObject,
                                boolean isPrevBubbleLeft,
                                boolean isPrevBubbleRight,
                                boolean isNeedLeftMarginAvatar,
                                boolean isPrevSenderChanged,
                                boolean isFirstSectionMessage,
                                boolean isLastSectionMessage,
                                boolean isAddCreditSuccessfull) {
        super.updateMessageUI(messageObject, isPrevBubbleLeft, isPrevBubbleRight,
                isNeedLeftMarginAvatar, isPrevSenderChanged, isFirstSectionMessage,
                isLastSectionMessage, isAddCreditSuccessfull);
        MessageVodiOutContent message = mMessageObject
                .getMessageContentBodyObject().getMessageVodiOutContent();

        if (Configs.DEBUG_MODE) {
            message.setProductUrl("http://s-img.example/cardThumb/0/9db1e9c0-8885-11e7-bc83-0bab184a5e54.png");
        }

        // The button label is set on every update, so getButtonHeight is nonzero from then on.
        textButton = getResources().getString(R.string.vodi_out_button_view_my_account_str);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Popup cards skip the button handling entirely.
        if (isPopup) {
            return super.onTouchEvent(event);
        }

        // The button only reacts when there is no listener or the listener allows it
        if (mMessageObject == null
                || (mIMessageListener != null
                && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        // Reached only when a message is present and there is either no listener or a listener in
        // selection mode.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so the later events of this touch come to
                // this view.
                if (ptInRect(buttonBounds, x, y)) {
                    buttonPressed = true;
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP:
                // Any pending long-press check is cancelled on release. The credit request fires
                // only if the press began inside the button and never left it. With no listener,
                // the press is just cleared.
                cancelCheckLongPress();

                if (buttonPressed) {
                    buttonPressed = false;
                    if (mIMessageListener != null) {
                        mIMessageListener.onMessageSendRequested(mMessageObject,
                                MessageSendRequestType.VODI_OUT_CREDIT);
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
                // Moving outside the bounds drops the press, so a release outside sends nothing.
                if (buttonPressed && !ptInRect(buttonBounds, x, y)) {
                    buttonPressed = false;
                }

                break;
        }

        // Every path not returned above still forwards the event to the base class.
        return super.onTouchEvent(event);
    }

    @Override
    public SpannableString getMessageText() {
        // This card type always returns null here.
        return null;
    }
}
