/*
 * A chat bubble card for a credit request: an icon, a title, an optional plan line, and an amount
 * followed by its currency, plus an action button on VTLEFT messages. updateMessageUI stores the
 * message text and button label. getExtraBubbleView then works out the height and lazily builds
 * the text layouts that onDraw later positions with the same padding arithmetic, so measuring must
 * happen before drawing. onDraw records the button rectangle, and onTouchEvent hit-tests against
 * it to send a VODI_OUT_PURCHASE request on release.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageRequestVodiOutContent;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Locale;

public class RequestVodiOutAmountItemView extends BaseCardItemView {
    /**
     * Filled in onDraw only for VTLEFT views and read by the touch hit test, so it holds the last
     * drawn button area.
     */
    public Rect buttonBounds;
    /**
     * Set on every updateMessageUI; while it is null, getButtonHeight contributes nothing.
     */
    public String textButton;
    /**
     * Set by a down event inside buttonBounds and cleared by the matching up or cancel.
     */
    public boolean textPressed;
    /**
     * Built lazily and left null when the plan name is empty; resetView clears it so the next
     * bound message builds its own.
     */
    public StaticLayoutExt planLayout;

    public RequestVodiOutAmountItemView(Context context) {
        super(context);
        buttonBounds = new Rect();
        init();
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
     * Sums divider space, thumbnail, optional plan, amount and button; e.g. with TEXT_H_PADDING 8,
     * content present, thumb 48, plan 20, amount 30, button text 14 on VTLEFT: 16 + (48+28+30+8) +
     * 38 = 168.
     */
    private int getAdditionContentHeight() {
        int extra = 0;
        MessageRequestVodiOutContent messageRequestVodiOutContent =
                mMessageObject.getMessageContentBodyObject().getMessageRequestVodiOutContent();
        if (messageRequestVodiOutContent != null) {
            if (hasContent()) {
                // Padding above and below the divider line that onDraw draws when there is message
                // text.
                extra += TEXT_H_PADDING * 2;
            }
            // Text width is the bubble viewport minus the thumbnail and its gap, matching where
            // onDraw places titleX.
            int width = getSizeViewport(getBubbleWidthPercent()) -(cardThumb.getWidth() + TEXT_W_PADDING);

            // onDraw uses titleLayout, amountLayout and currencyLayout without null checks, so
            // these lazy builds must have run first.
            if(titleLayout == null) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiTitleName");
                textPaint.setColor(0xff0990db);
                String brandName = Configs.DEBUG_MODE ? "Vodi Out" : messageRequestVodiOutContent.getBrandName();
                titleLayout = LayoutCache.getInstance().createLayoutFor(brandName, textPaint, width);
            }

            if(planLayout == null && !TextUtils.isEmpty(messageRequestVodiOutContent.getPlanName())) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiPlan");
                String plan = Configs.DEBUG_MODE ? "30 days" : messageRequestVodiOutContent.getPlanName();
                planLayout = LayoutCache.getInstance().createLayoutFor(plan, textPaint, width);
            }

            if(amountLayout == null) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiAmount");
                // new BigDecimal throws NumberFormatException for a non-numeric amount string and
                // NullPointerException for null.
                String amount = Configs.DEBUG_MODE ? "15" : Utils.formatCurrency(new BigDecimal(messageRequestVodiOutContent.getAmount()));
                amountLayout = LayoutCache.getInstance().createLayoutFor(amount, textPaint, width);
            }

            if(currencyLayout == null) {
                TextPaint textPaint = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
                String currency = Configs.DEBUG_MODE ? "USD" : messageRequestVodiOutContent.getCurrency();
                currencyLayout = LayoutCache.getInstance().createLayoutFor(currency, textPaint, width);
            }

            // The plan adds its height plus one padding only when present, exactly as onDraw
            // advances past it.
            int planH = 0;
            if(planLayout != null) {
                planH = planLayout.getHeight() + TEXT_H_PADDING;
            }
            // Currency adds no height because it shares the amount's line.
            extra += cardThumb.getHeight() + planH + amountLayout.getHeight() + TEXT_H_PADDING;
        }

        // Only VTLEFT bubbles show the button, which is also the only case where onDraw sets
        // buttonBounds.
        if (mViewType == ViewType.VTLEFT) {
            extra += getButtonHeight();
        }

        return extra;
    }

    /**
     * Text bounds height plus three paddings, e.g. 14 + 3*8 = 38; it uses the shared bounds
     * rectangle as scratch.
     */
    private int getButtonHeight() {
        int extra = 0;
        if (textButton != null) {
            TextPaint dialogTextPaint = (TextPaint) Theme.getPaint("textPaintButton");
            dialogTextPaint.getTextBounds(textButton, 0, textButton.length(), bounds);
            extra += bounds.height() + TEXT_H_PADDING * 3;
        }

        return extra;
    }

    @Override
    public SpannableString getMessageText() {
        return mContent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect eViewRect = getExtraBubbleViewRect();

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, 0xff0000ff, eViewRect);
        }

        // top moves down section by section, mirroring the sums in getAdditionContentHeight.
        int top = eViewRect.top;
        // The divider sits in the middle of the 2*TEXT_H_PADDING gap reserved in the height.
        if(hasContent()) {
            int y = top + TEXT_H_PADDING;
            DrawUtil.drawLine(canvas, 0xffefefef, eViewRect.left, y, eViewRect.right, y);
            top = y + TEXT_H_PADDING;
        }

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, 0xff0000ff,
                    eViewRect.left, top,
                    eViewRect.left + cardThumb.getWidth(), top + cardThumb.getHeight());
        } else {
            if (Configs.DEBUG_MODE) {
                Rect r = DrawUtil.makeRect(eViewRect.left, top,
                        eViewRect.left + cardThumb.getWidth(), top + cardThumb.getHeight());
                Paint bgPaint = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
                bgPaint.setColor(Color.WHITE);
                DrawUtil.drawRectFill(canvas, bgPaint, r, MetricUtils.dpToPx(2));
            }
            canvas.drawBitmap(cardThumb, eViewRect.left, top, null);
        }

        // The title sits right of the thumbnail and is centred on it vertically; e.g. thumb 48,
        // title 20 gives titleY = top + 24 - 10.
        int titleX = eViewRect.left + cardThumb.getWidth() + TEXT_W_PADDING;
        int titleY = top + cardThumb.getHeight()/2 - titleLayout.getHeight()/2;
        titleLayout.setCoords(titleX, titleY);
        titleLayout.draw(canvas);
        // Plan, amount and currency all start below the thumbnail at the title's x.
        top += cardThumb.getHeight();

        int planH = 0;
        if(planLayout != null) {
            planLayout.setCoords(titleX, top);
            planLayout.draw(canvas);
            planH = planLayout.getHeight() + TEXT_H_PADDING;
        }

        // Shift the amount up by the gap between the font's top and ascent
        Paint.FontMetrics fontMetrics = amountLayout.getPaint().getFontMetrics();
        // e.g. top -40 and ascent -35 round to an offset of 5, so the amount layout is drawn 5
        // pixels higher.
        int metricsTop = Math.round(fontMetrics.top);
        int metricsAscent = Math.round(fontMetrics.ascent);
        int offset = Math.abs(metricsTop - metricsAscent);

        int amountY = top + planH - offset;
        amountLayout.setCoords(titleX, amountY);
        amountLayout.draw(canvas);

        // The currency follows the end of the amount's first line, one TEXT_W_PADDING further
        // right.
        int currencyX = (int) (titleX + amountLayout.getLineRight(0));
        // Matching descents lines up the bottoms of both first lines; e.g. amount descent 36 and
        // currency descent 18 start the currency 18 pixels lower.
        int currencyY = top + planH + amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0);
        currencyLayout.setCoords(currencyX + TEXT_W_PADDING, currencyY);
        currencyLayout.draw(canvas);

        if (mViewType == ViewType.VTLEFT) {
            // Same offset as the height sum: below the amount plus one padding.
            top = top + planH + amountLayout.getHeight() + TEXT_H_PADDING;
            buttonBounds.set(eViewRect.left, top, eViewRect.right, top + getButtonHeight());
            TextPaint dialogTextPaint = (TextPaint) Theme.getPaint("textPaintButton");
            DrawUtil.drawButtonText(canvas, 0xffff7000, textButton, buttonBounds, dialogTextPaint, TEXT_H_PADDING);
        }

        // Selection highlight covers the whole view on top of the card.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Popup copies leave all touch handling to the base view.
        if (isPopup) {
            return super.onTouchEvent(event);
        }

        // The custom handling below runs only when a message is bound and the listener is absent
        // or in selection mode.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        boolean result = false;
        // A down event inside the button claims the gesture and marks it pressed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (infoLayout != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (ptInRect(buttonBounds, x, y)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        textPressed = true;
                        result = true;
                    }
                }
            }
        } else {
            // After a press, up plays the click sound and asks the listener to send the purchase
            // request; cancel just drops the press, and move keeps it.
            if (textPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    textPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);

                    if (mIMessageListener != null) {
                        mIMessageListener.onMessageSendRequested(mMessageObject, MessageSendRequestType.VODI_OUT_PURCHASE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textPressed = false;
                }
            }
        }

        // Long-press checking starts only for a down that this view claimed.
        if (result) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startCheckLongPress();
            }
        }

        // Any event other than down or move ends a pending long-press check.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();
        }

        // Unclaimed events fall back to the base view so its own gestures still work.
        if (!result) {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public void resetView() {
        super.resetView();

        // Forces getAdditionContentHeight to rebuild the plan layout for the next message.
        planLayout = null;
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean drawHeader, boolean drawAvatar, boolean drawName, boolean drawTime, boolean drawStatus, boolean drawDivider, boolean isNew) {
        super.updateMessageUI(messageObject, drawHeader, drawAvatar, drawName, drawTime, drawStatus, drawDivider, isNew);

        MessageRequestVodiOutContent messageRequestVodiOutContent =
                messageObject.getMessageContentBodyObject().getMessageRequestVodiOutContent();

        if(Configs.DEBUG_MODE){
            messageRequestVodiOutContent.setContent("Hi, my Vodi Out balance is running low. Can you send me some credit?");
            messageRequestVodiOutContent.setUrl("http://images.example/cardThumb/0/9db1e9c0-8885-11e7-bc83-0bab184a5e54.png");
        } else {
            // mContent is replaced only when the request carries text; otherwise it keeps its
            // existing value.
            if (messageRequestVodiOutContent != null && messageRequestVodiOutContent.getContent() != null) {
                mContent = new SpannableString(messageRequestVodiOutContent.getContent());
            }
        }
        // The label is upper-cased with the default locale, and its height feeds getButtonHeight.
        textButton = getResources().getString(R.string.vodi_out_button_request_credit_str).toUpperCase(Locale.getDefault());
    }

    /**
     * Decides whether the divider and its padding appear, both in measuring and drawing.
     */
    private boolean hasContent() {
        return mContent != null && mContent.length() != 0;
    }

    @Override
    public int getBubbleWidthPercent() {
        // The percentage used to work out the text width in getAdditionContentHeight.
        return 80;
    }

    /**
     * The thumbnail comes from the bitmap cache once per view, and its width and height drive the
     * card layout.
     */
    private void init() {
        if(cardThumb == null){
            cardThumb = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_vodi_out_icon_dra);
        }
    }
}
