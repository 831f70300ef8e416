/*
 * Draws a chat-bubble card for a VDX amount request: an icon with a fixed title beside it, a
 * partner line, the formatted amount followed by a "VDX" label, and, for VTLEFT views, a tappable
 * button. getExtraBubbleView measures the extra height and builds the text layouts the first time
 * they are needed. onDraw then places them in the same vertical order: optional separator, icon
 * row, partner line, amount, button. partnerLayout and amountLayout are used in onDraw without
 * null checks, so measuring must come before drawing. A press that starts inside the drawn button
 * and ends with ACTION_UP reports a VODI_OUT_PURCHASE send request to the listener.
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
import com.valretia.zippie.entities.vodixmessage.MessageRequestVodiXContent;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Locale;

public class RequestVodiXAmountItemView extends BaseCardItemView {

    /**
     * Label drawn inside the button. getButtonHeight returns 0 while it is null, so the button
     * takes no height until updateMessageUI sets it.
     */
    public String textButton;

    /**
     * Set by an ACTION_DOWN inside buttonBounds and cleared by ACTION_UP or ACTION_CANCEL; only an
     * ACTION_UP that arrives while it is true fires the send request.
     */
    public boolean textPressed;
    /**
     * Set only in onDraw for VTLEFT views; onTouchEvent hit-tests against it, so it holds the last
     * drawn button position and stays empty before the first draw.
     */
    public Rect buttonBounds = new Rect();

    public RequestVodiXAmountItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The icon comes from BitmapImageCache and is loaded only when this view does not already
        // hold one.
        if (cardThumb == null) {
            cardThumb = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_vodix_icon_dra);
        }
    }


    @Override
    public int getExtraBubbleView() {
        return getAdditionContentHeight();
    }

    /**
     * Adds up the heights in the same order onDraw uses. For example, with content present,
     * TEXT_H_PADDING 8, icon 40, partner 20, amount 30 and a VTLEFT button of 38, the result is 16
     * + (40+20+8+30) + 8 + 38 = 160. If the request content is null the sum stays 0, but a VTLEFT
     * view still adds the button height.
     */
    private int getAdditionContentHeight() {
        int heightView = 0;
        MessageRequestVodiXContent vodiXContent = mMessageObject.getMessageContentBodyObject().getRequestVodiXContent();
        if (vodiXContent != null) {

            if (hasContent()) {
                // Room for the separator line, which onDraw draws in the middle of this band.
                heightView += TEXT_H_PADDING * 2;
            }
            // Text column width is the bubble width at getBubbleWidthPercent minus the icon and
            // its gap. For example, 800 - (100 + 20) = 680.
            int textWidth = getSizeViewport(getBubbleWidthPercent()) - (cardThumb.getWidth() + TEXT_W_PADDING);
            // The icon width is taken off a second time, so the partner line is narrower than the
            // other texts (580 in the example above).
            int partnerWidth = textWidth - cardThumb.getWidth();

            // Each layout is built only while null, so later calls reuse the first measured
            // layout.
            if (titleLayout == null) {
                TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                tp.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
                tp.setTextSize(1.0f * SCALE_FONTSIZE_SYSTEM * MetricUtils.dpToPx(16));
                tp.setTextAlign(Paint.Align.LEFT);
                tp.setColor(-1086464);
                // The title text is fixed and does not come from the message.
                titleLayout = LayoutCache.getInstance().createLayoutFor("VDX Wallet", tp, textWidth);
            }


            if (partnerLayout == null) {
                String partnerName = getPartnerName();
                String text = String.format(mContext.getResources().getString(R.string.message_item_vodi_transfer_request_name_str), partnerName);

                // Typeface, size and colour are set on the Theme paint before ellipsizing, so the
                // width measurement uses these settings.
                TextPaint pp = (TextPaint) Theme.getPaint("textPaintVodiPartner");
                pp.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
                pp.setTextSize(1.0f * SCALE_FONTSIZE_SYSTEM * MetricUtils.dpToPx(14));
                pp.setColor(-13421773);

                // Cuts the formatted name at the end to fit partnerWidth.
                CharSequence partnerEllipsizeName = TextUtils.ellipsize(text, pp, partnerWidth, TextUtils.TruncateAt.END);
                partnerLayout = LayoutCache.getInstance().createLayoutFor(partnerEllipsizeName, pp, partnerWidth);
            }

            if (amountLayout == null) {
                TextPaint tpAm = (TextPaint) Theme.getPaint("textPaintVodiAmount");
                // In DEBUG_MODE a fixed "15" is shown; otherwise the amount goes through
                // BigDecimal and Utils.formatCurrency.
                String text = Configs.DEBUG_MODE ? "15" : Utils.formatCurrency(new BigDecimal(vodiXContent.getAmount()));
                amountLayout = LayoutCache.getInstance().createLayoutFor(text, tpAm, textWidth);
            }

            if (currencyLayout == null) {
                String text = "VDX";
                TextPaint pp = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
                currencyLayout = LayoutCache.getInstance().createLayoutFor(text, pp, textWidth);
            }

            // The title is not added here because it sits inside the icon row.
            heightView += (cardThumb.getHeight() + partnerLayout.getHeight() + TEXT_H_PADDING + amountLayout.getHeight()) + TEXT_H_PADDING;
        }

        return mViewType == ViewType.VTLEFT ? heightView + getButtonHeight() : heightView;
    }

    private boolean hasContent() {
        return mContent != null && mContent.length() != 0;
    }


    @Override
    public SpannableString getMessageText() {
        return mContent;
    }

    @Override
    public int getViewPadding() {
        return VIEW_PADDING;
    }


    /**
     * Moves currentHeight down through the rect from getExtraBubbleViewRect, matching the steps
     * measured in getAdditionContentHeight.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getExtraBubbleViewRect();

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, rect);
        }

        int currentHeight = rect.top;
        if (hasContent()) {
            currentHeight += TEXT_H_PADDING;
            DrawUtil.drawLine(canvas, -1052689, rect.left, currentHeight, rect.right, currentHeight);
            currentHeight += TEXT_H_PADDING;
        }

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, rect.left, currentHeight, rect.left + cardThumb.getWidth(), currentHeight + cardThumb.getHeight());
        } else {
            if (Configs.DEBUG_MODE) {
                Rect thumbRect = DrawUtil.makeRect(rect.left, currentHeight, rect.left + cardThumb.getWidth(), currentHeight + cardThumb.getHeight());
                Paint paint = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                DrawUtil.drawRectFill(canvas, paint, thumbRect, MetricUtils.dpToPx(2));
            }
            // The icon is drawn at the top-left of the extra content area, below the separator
            // when there is one.
            canvas.drawBitmap(cardThumb, rect.left, currentHeight, null);
        }

        // The text column starts right of the icon plus TEXT_W_PADDING, the same offset taken off
        // textWidth.
        int textLeftPadding = rect.left + cardThumb.getWidth() + TEXT_W_PADDING;


        if (titleLayout != null) {
            // Centres the title vertically in the icon row. For example, an icon 40 high and a
            // title 20 high put its top 10 below the row top.
            titleLayout.setCoords(textLeftPadding, currentHeight + (cardThumb.getHeight() / 2 - titleLayout.getHeight() / 2));
            titleLayout.draw(canvas);
        }

        currentHeight += cardThumb.getHeight();

        // The partner line starts directly under the icon row, in the text column.
        partnerLayout.setCoords(textLeftPadding, currentHeight);
        partnerLayout.draw(canvas);

        currentHeight += TEXT_H_PADDING + partnerLayout.getHeight();


        Paint.FontMetrics fontMetrics = amountLayout.getPaint().getFontMetrics();

        // Raises the amount by the gap between the font's top and ascent. For example, top -30 and
        // ascent -26 move it up 4 pixels, closer to the partner line.
        int amountTop = currentHeight - Math.abs(Math.round(fontMetrics.top) - Math.round(fontMetrics.ascent));

        amountLayout.setCoords(textLeftPadding, amountTop);
        amountLayout.draw(canvas);

        // Align the currency's baseline with the amount's baseline
        int currencyTop = currentHeight + amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0);

        // The currency label starts after the right edge of the amount's first line plus
        // TEXT_W_PADDING.
        currencyLayout.setCoords((int) (textLeftPadding + amountLayout.getLineRight(0)) + TEXT_W_PADDING, currencyTop);
        currencyLayout.draw(canvas);


        if (mViewType == ViewType.VTLEFT) {
            // The button goes below the amount and spans the full width of the content rect.
            currentHeight += amountLayout.getHeight() + TEXT_H_PADDING;
            buttonBounds.set(rect.left, currentHeight, rect.right, currentHeight + getButtonHeight());
            TextPaint scoreSelfTextPaint = (TextPaint) Theme.getPaint("textPaintButton");
            DrawUtil.drawButtonText(canvas, -16660397, textButton, buttonBounds, scoreSelfTextPaint, TEXT_H_PADDING);
        }

        // The selection highlight is drawn last so that it covers the whole card.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    /**
     * Button height is the label's text bounds plus three paddings. For example, a label 14 high
     * with padding 8 gives 38. Returns 0 when there is no label.
     */
    private int getButtonHeight() {
        if (textButton != null) {
            TextPaint scoreSelfTextPaint = (TextPaint) Theme.getPaint("textPaintButton");
            scoreSelfTextPaint.getTextBounds(textButton, 0, textButton.length(), bounds);
            return bounds.height() + TEXT_H_PADDING * 3;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }
        // Button handling runs only when a message is bound and either there is no listener or the
        // listener reports selection mode; otherwise the base class handles the event.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event is claimed only when infoLayout exists and the touch falls inside
            // buttonBounds.
            if (infoLayout != null) {
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                if (ptInRect(buttonBounds, touchX, touchY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    textPressed = true;
                    result = true;
                }
            }
        } else {
            // MOVE events leave the pressed state as it is. UP plays a click and sends the
            // request, and CANCEL just clears the state.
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
        // The long-press check starts only for a down event this view claimed. Any action other
        // than DOWN or MOVE cancels it.
        if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
            startCheckLongPress();
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();

        }

        // Only a claimed ACTION_DOWN returns true here. Every other event, including the UP that
        // fired the request, also goes to the base class.
        if (!result) {
            return super.onTouchEvent(event);
        } else {
            return result;
        }
    }


    @Override
    public void resetView() {
        super.resetView();
    }

    /**
     * mContent is replaced only when the request has non-null content; otherwise the previous text
     * stays. The button label is upper-cased in the default locale.
     */
    @Override
    public void updateMessageUI(MessageObject message, boolean isFirstInChat, boolean isLastInChat, boolean showSeparateTime, boolean showContainBufferingHeaderView, boolean isLastPreviewSelected, boolean isPartnerInfoChange, boolean isMinorInfoView) {
        super.updateMessageUI(message, isFirstInChat, isLastInChat, showSeparateTime, showContainBufferingHeaderView, isLastPreviewSelected, isPartnerInfoChange, isMinorInfoView);
        MessageRequestVodiXContent vodiXContent = message.getMessageContentBodyObject().getRequestVodiXContent();
        if (Configs.DEBUG_MODE) {
            vodiXContent.setContent("Please send me 10,000 VDX. Thanks");
        } else if (vodiXContent != null) {
            if (vodiXContent.getContent() != null) {
                mContent = new SpannableString(vodiXContent.getContent());
            }
        }
        textButton = getResources().getString(R.string.message_item_vodi_transfer_button_request_money_now_str).toUpperCase(Locale.getDefault());
    }

    /**
     * Used by getAdditionContentHeight through getSizeViewport to size the text column.
     */
    @Override
    public int getBubbleWidthPercent() {
        return 80;
    }
}
