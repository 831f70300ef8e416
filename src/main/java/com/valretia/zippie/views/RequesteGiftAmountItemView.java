/*
 * Draws a chat-bubble card for an e-gift amount request: a remote thumbnail, the brand name at the
 * top of the thumbnail row, and the amount with its currency aligned to the row's bottom, plus a
 * button for VTLEFT views. getExtraBubbleView measures the height and builds the title, currency
 * and amount layouts once. onDraw places them, and the button it draws sets buttonBounds for later
 * touches. updateMessageUI sets the text, thumbnail URL and button label. A completed press on the
 * button sends an EGIFT request to the listener.
 */
package com.valretia.zippie.views;

import app.image.cache.ImageFetcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.RequestEGiftAmountContent;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Random;

public class RequesteGiftAmountItemView extends BaseCardItemView {

    /**
     * Message text returned by getMessageText. A non-empty value makes both measuring and drawing
     * reserve a separator band.
     */
    public SpannableString mContent;
    public String textButton;
    /**
     * Image receiver bound to this view with aspect-fit on. Its image is set in updateMessageUI
     * and its position in onDraw.
     */
    public ImageReceiverV2 egiftThumb;

    public boolean textPressed;
    public Rect buttonBounds = new Rect();

    public RequesteGiftAmountItemView(Context context) {
        super(context);
        init();
    }



    private void init() {
        if (egiftThumb == null) {
            egiftThumb = new ImageReceiverV2(this);
            egiftThumb.setAspectFit(true);
        }
    }

    @Override
    public int getExtraBubbleView() {
        return getAdditionContentHeight();
    }

    private int getAdditionContentHeight() {
        int heightView = 0;
        RequestEGiftAmountContent eGiftAmountContent = mMessageObject.getMessageContentBodyObject().getRequestEGiftAmountContent();
        if (eGiftAmountContent != null) {


            // Text column width is the bubble width minus the fixed thumbnail width and gap.
            int textWidth = getSizeViewport(getBubbleWidthPercent()) - (EGIFT_THUMB_W + TEXT_W_PADDING);

            if (hasContent()) {
                heightView += TEXT_H_PADDING * 2;
            }

            if (titleLayout == null) {
                TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                tp.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
                tp.setTextSize(1.0f * SCALE_FONTSIZE_SYSTEM * MetricUtils.dpToPx(14));
                tp.setColor(Color.BLACK);

                // The brand name is cut at the end to fit the text column on one line.
                String text = Configs.DEBUG_MODE ? "Example Brand" : eGiftAmountContent.getBrandName();
                CharSequence nameStr = TextUtils.ellipsize(text, tp, textWidth, TextUtils.TruncateAt.END);
                titleLayout = LayoutCache.getInstance().createLayoutFor(nameStr, tp, textWidth);
            }

            // The currency layout must be built before the amount, because the amount's ellipsize
            // width subtracts the currency's width.
            if (currencyLayout == null) {
                String text = Configs.DEBUG_MODE ? "USD" : eGiftAmountContent.getCurrency();
                TextPaint pp = (TextPaint) Theme.getPaint("textPaintVodiCurrency");
                currencyLayout = LayoutCache.getInstance().createLayoutFor(text, pp, textWidth);
            }

            if (amountLayout == null) {
                String text = Configs.DEBUG_MODE ? "15" : Utils.formatCurrency(new BigDecimal(eGiftAmountContent.getAmount()));
                TextPaint pp = (TextPaint) Theme.getPaint("textPaintVodiAmount");
                // For example, textWidth 600 and a currency label ending at 60 leave the amount
                // 540 pixels before it is cut.
                CharSequence amountCharSequence = TextUtils.ellipsize(text, pp, (int) (textWidth - currencyLayout.getLineRight(0)), TextUtils.TruncateAt.END);
                amountLayout = LayoutCache.getInstance().createLayoutFor(amountCharSequence, pp, textWidth);
            }
            // Title and amount sit inside the thumbnail row, so only its height and one padding
            // are added. For example, with content, padding 8 and a thumbnail 120 high, the height
            // is 16 + 128, plus the button for VTLEFT.
            heightView += (EGIFT_THUMB_H + TEXT_H_PADDING);

            if (mViewType == ViewType.VTLEFT) {
                heightView += getButtonHeight();
            }
        }
        return heightView;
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


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getExtraBubbleViewRect();


        int currentHeight = rect.top;
        if (hasContent()) {
            currentHeight += TEXT_H_PADDING;
            DrawUtil.drawLine(canvas, -1052689, rect.left, currentHeight, rect.right, currentHeight);
            currentHeight += TEXT_H_PADDING;
        }

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, rect.left, currentHeight, rect.left + EGIFT_THUMB_W, currentHeight + EGIFT_THUMB_H);
        } else {
            // Coordinates are set on every draw because the content rect can move between draws.
            egiftThumb.setImageCoords(rect.left, currentHeight, EGIFT_THUMB_W, EGIFT_THUMB_H);
            egiftThumb.draw(canvas);

        }

        int textLeftPadding = rect.left + EGIFT_THUMB_W + TEXT_W_PADDING;


        // The title's top is raised by its first-line descent.
        titleLayout.setCoords(textLeftPadding, currentHeight - titleLayout.getLineDescent(0));
        titleLayout.draw(canvas);
        // Puts the bottom of the amount at the bottom of the thumbnail row, then lowers it by its
        // descent. For example, row top 0, thumbnail 120, amount height 40 and descent 8 give 88.
        int amountTop = currentHeight + EGIFT_THUMB_H - amountLayout.getHeight() + amountLayout.getLineDescent(0);

        amountLayout.setCoords(textLeftPadding, amountTop);
        amountLayout.draw(canvas);


        // Align the currency's baseline with the amount's baseline
        int currencyTop = amountTop + amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0);

        // Only half of TEXT_W_PADDING separates the currency from the amount here.
        currencyLayout.setCoords((int) (textLeftPadding + amountLayout.getLineRight(0)) + TEXT_W_PADDING / 2, currencyTop);
        currencyLayout.draw(canvas);


        if (mViewType == ViewType.VTLEFT) {
            // The button goes right below the thumbnail row plus one padding, matching the
            // measured height.
            currentHeight += EGIFT_THUMB_H + TEXT_H_PADDING;
            buttonBounds.set(rect.left, currentHeight, rect.right, currentHeight + getButtonHeight());
            TextPaint scoreSelfTextPaint = (TextPaint) Theme.getPaint("textPaintButton");
            DrawUtil.drawButtonText(canvas, -0x9000, textButton, buttonBounds, scoreSelfTextPaint, TEXT_H_PADDING);
        }

        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    /**
     * Same formula as measuring: label bounds plus three paddings, or 0 when there is no label.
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
        // Button handling runs only with a bound message and either no listener or a listener in
        // selection mode.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event is claimed only when infoLayout exists and the touch is inside the last
            // drawn buttonBounds.
            if (infoLayout != null) {
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                if (ptInRect(buttonBounds, touchX, touchY) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    textPressed = true;
                    result = true;
                }
            }
        } else {
            // UP after a claimed press clicks and sends an EGIFT request, and CANCEL clears the
            // press without sending.
            if (textPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    textPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    if (mIMessageListener != null) {
                        mIMessageListener.onMessageSendRequested(mMessageObject, MessageSendRequestType.EGIFT);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textPressed = false;
                }
            }
        }
        // The long-press check starts only on a claimed down event and is cancelled by any action
        // other than DOWN or MOVE.
        if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
            startCheckLongPress();
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();

        }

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

    @Override
    public void updateMessageUI(MessageObject message, boolean isFirst, boolean isLast, boolean showWhoAndWhen, boolean showContainBufferingHeaderView, boolean isLastPreviewSelected, boolean isPartnerInfoChange, boolean isMinorInfoView) {
        super.updateMessageUI(message, isFirst, isLast, showWhoAndWhen, showContainBufferingHeaderView, isLastPreviewSelected, isPartnerInfoChange, isMinorInfoView);
        RequestEGiftAmountContent egiftBuyItem = message.getMessageContentBodyObject().getRequestEGiftAmountContent();
        // The debug branch breaks the content at a random index below length - 1 and inserts a
        // newline. The content needs at least two characters, since nextInt needs a positive
        // bound.
        if (Configs.DEBUG_MODE) {
            String amountPurchase = egiftBuyItem.getContent();
            Random generator = new Random();
            int split = generator.nextInt(amountPurchase.length() - 1);
            String firstHalf = amountPurchase.substring(0, split);
            String lastHalf = amountPurchase.substring(split, amountPurchase.length());
            String amountPurchaseDisplay = firstHalf + "\n" + lastHalf;
            this.mContent = new SpannableString(amountPurchaseDisplay);
        } else {
            this.mContent = new SpannableString(egiftBuyItem.getContent());
        }

        // The default drawable is shown as a placeholder while the thumbnail is fetched by a URL
        // key sized to EGIFT_THUMB_W by EGIFT_THUMB_H.
        Drawable drawable = getResources().getDrawable(R.drawable.common_image_default);
        egiftThumb.setImage(null, ImageFetcher.buildHttpUrlKey(egiftBuyItem.getUrl(), EGIFT_THUMB_W, EGIFT_THUMB_H, false), drawable, EGIFT_THUMB_W, null, null);
        // Unlike the VDX card, the label is used as it is, without upper-casing.
        textButton = getResources().getString(R.string.button_request_an_egift_str);
    }

    @Override
    public int getBubbleWidthPercent() {
        return 80;
    }
}
