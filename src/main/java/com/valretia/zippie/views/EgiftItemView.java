/*
 * Renders a chat bubble card for an eGift message and opens the eGift screen when its button is
 * tapped. updateMessageUI loads the message text, thumbnail key, button label and order id from
 * the message's eGift content. getAdditionContentHeight measures the extra bubble height and
 * lazily builds and caches the text layouts held in fields. onDraw then places those layouts at
 * fixed offsets, so the heights it adds up must match the drawing steps. onTouchEvent hit-tests
 * the button rectangle that onDraw last stored, and routes a tap either straight to EGiftActivity
 * or through a passcode-setup dialog when the device is not secured.
 */
package com.valretia.zippie.views;

import app.ui.dialog.ConfirmDialog;
import app.util.TextFormatter;
import app.image.cache.ImageFetcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.MessageEGiftContent;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Locale;

public class EgiftItemView extends BaseCardItemView {
    /**
     * Filled in only by onDraw when the view type is VTLEFT; until then it is an empty rect, so
     * the hit test in onTouchEvent cannot match.
     */
    public Rect buttonBounds = new Rect();
    public String textButton;
    /**
     * Width of the brand/amount column beside the eGift thumbnail, saved by
     * getAdditionContentHeight so onDraw can outline the brand area in DEBUG_MODE.
     */
    public int maxViewInspect = 0;

    public StaticLayoutExt brandLayout;

    public ImageReceiverV2 egiftThumb;
    /**
     * Set from the eGift content in updateMessageUI and sent as the "OPEN_NOW_MY_EGIFT" extra when
     * the button is tapped.
     */
    public String orderId;

    public EgiftItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Measures the label into the shared bounds rect and adds three vertical paddings, so the text
     * sits inside its padding; returns 0 before updateMessageUI has set textButton.
     */
    private int getButtonHeight() {
        if (textButton != null) {
            TextPaint paintButton = (TextPaint) Theme.getPaint("textPaintButton");
            paintButton.getTextBounds(textButton, 0, textButton.length(), bounds);
            return bounds.height() + (TEXT_H_PADDING * 3);
        }
        return 0;
    }

    private void init() {
        // The card icon comes from the shared bitmap cache; the null checks keep a view that is
        // re-initialised from creating it again.
        if (cardThumb == null) {
            cardThumb =
                BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_egift_card_icon_dra);
        }

        if (egiftThumb == null) {
            egiftThumb = new ImageReceiverV2(this);
            egiftThumb.setAspectFit(true);
        }

    }

    private boolean hasContent() {
        return mContent != null && mContent.length() != 0;
    }

    /**
     * Builds each layout only while its field is null, so the texts are fixed at first
     * measurement; onDraw reads these same fields and depends on this method having run first with
     * non-null eGift content. Without eGift content it returns 0 and builds nothing.
     */
    private int getAdditionContentHeight() {
        int extraHeight = 0;
        MessageEGiftContent messageEgiftInfo =
            mMessageObject.getMessageContentBodyObject().getMessageEGiftContent();

        if (messageEgiftInfo != null) {
            // Text column width is the bubble width at getBubbleWidthPercent (80%) minus the card
            // icon and one padding; e.g. a 600 px viewport, a 40 px icon and 16 px padding give
            // 544 px.
            int max_with = getSizeViewport(getBubbleWidthPercent()) - (cardThumb.getWidth() + TEXT_W_PADDING);
            if (titleLayout == null) {
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
                textPaint.setTextSize(MetricUtils.dpToPx(14) * 1.0F * SCALE_FONTSIZE_SYSTEM);
                textPaint.setColor(0xFFD61EA3);
                CharSequence stringDest = mContext.getResources().getString(
                    R.string.message_item_egift_title
                );
                CharSequence titleString =
                    TextUtils.ellipsize(stringDest, textPaint, max_with, TextUtils.TruncateAt.END);

                titleLayout = LayoutCache.getInstance().createLayoutFor(titleString, textPaint, max_with);
            }

            if (partnerLayout == null) {
                TextPaint paint = (TextPaint) Theme.getPaint("textPaintVodiPartner");
                StringBuilder snippet = getPartnerName(messageEgiftInfo.getFromPhone());
                CharSequence partnerStr = TextUtils.ellipsize(snippet, paint, max_with, TextUtils.TruncateAt.END);

                partnerLayout = LayoutCache.getInstance().createLayoutFor(partnerStr, paint, max_with);
            }

            // width of the text column, kept for the status line before narrowing it beside the thumbnail
            int textWidth = max_with;
            // The brand and amount sit to the right of the eGift thumbnail, so their column loses
            // the thumbnail width plus half a padding; continuing the example with a 60 px
            // thumbnail, 544 − (60 + 8) = 476 px.
            max_with = max_with - (EGIFT_THUMB_W + (TEXT_W_PADDING / 2));
            maxViewInspect = max_with;
            if (brandLayout == null && messageEgiftInfo.getBrandName() != null) {
                TextPaint brandLayoutPaint = (TextPaint) (Theme.getPaint("textPaintVodiPartner"));
                String brandLayoutStr = Configs.DEBUG_MODE ? "Sample-Store.example" : messageEgiftInfo.getBrandName();
                CharSequence stringDest = TextUtils.ellipsize(
                    brandLayoutStr, brandLayoutPaint, max_with, TextUtils.TruncateAt.END
                );

                brandLayout = LayoutCache.getInstance().createLayoutFor(stringDest, brandLayoutPaint, max_with);
            }

            if (currencyLayout == null) {
                TextPaint thisTextPaint = (TextPaint) (Theme.getPaint("textPaintVodiCurrency"));
                String currencyLayoutStr =
                    Configs.DEBUG_MODE ? "USD" : messageEgiftInfo.getEgiftOrderCurrency();

                currencyLayout = LayoutCache.getInstance().createLayoutFor(
                    currencyLayoutStr, thisTextPaint, max_with
                );
            }

            if (amountLayout == null) {
                TextPaint thisTextPaint = (TextPaint) (Theme.getPaint("textPaintVodiAmount"));
                String amountLayoutStr = Configs.DEBUG_MODE ? "15"
                    : Utils.formatAmount(new BigDecimal(messageEgiftInfo.getEgiftOrderAmount()));
                // The amount is ellipsized to what remains after the currency text's right edge,
                // so amount and currency fit on one line together; onDraw then puts the currency
                // right after the amount.
                CharSequence amountFn = TextUtils.ellipsize(
                    amountLayoutStr,
                    thisTextPaint,
                    (int) (max_with - currencyLayout.getLineRight(0)),
                    TextUtils.TruncateAt.END
                );

                amountLayout = LayoutCache.getInstance()
                    .createLayoutFor(amountFn, thisTextPaint, (int) (max_with - currencyLayout.getLineRight(0)));
            }

            if (statusLayout == null) {
                String topUpStr = mContext.getResources().getString(R.string.message_item_top_up_status_prefix);
                // Only an order status of 1 shows the success text; every other value, including
                // unknown codes, shows the failure text.
                String statusStr = messageEgiftInfo.getEgiftOrderStatus() == 1 ?
                    mContext.getResources().getString(R.string.common_status_success_str) :
                    mContext.getResources().getString(R.string.message_item_top_up_status_fail);

                Spannable contentStr = new SpannableString(TextFormatter.fromHtml(String.format(
                    "<font color=0x666666>%s </font><font color=0x000000>%s</font>",
                    topUpStr,
                    statusStr
                )));
                // The span covers the prefix length because the HTML output begins with the prefix
                // text, so the font applies only to the prefix, not to the status word.
                contentStr.setSpan(new TypefaceSpan("fonts/Roboto-Regular.ttf"), 0, topUpStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Adds back the icon width and padding removed at the top, so the status line
                // spans the full bubble width (600 px in the example) beneath the icon column.
                int statusWidth = textWidth + (cardThumb.getWidth() + TEXT_W_PADDING);
                TextPaint textPaint = (TextPaint) (Theme.getPaint("textPaintVodiStatus"));
                CharSequence stringDest =
                    TextUtils.ellipsize(contentStr, textPaint, statusWidth, TextUtils.TruncateAt.END);
                statusLayout = LayoutCache.getInstance().createLayoutFor(stringDest, textPaint, statusWidth);
            }

            if (hasContent()) {
                extraHeight += TEXT_H_PADDING * 2;
            }

            // Mirrors the vertical steps in onDraw: icon row, partner line, thumbnail, padding
            // pairs around the divider, status line and a bottom gap reduced by VIEW_PADDING. For
            // example, with padding 10, icon 40, partner 20, thumbnail 60, status 18 and
            // VIEW_PADDING 4: 40 + 80 + 20 + 18 + 10 + 6 = 174, plus 20 when message text is
            // present.
            extraHeight += (cardThumb.getHeight())
                + (partnerLayout.getHeight() + EGIFT_THUMB_H)
                + TEXT_H_PADDING * 2
                + statusLayout.getHeight()
                + TEXT_H_PADDING
                + (TEXT_H_PADDING - VIEW_PADDING);

            // Only VTLEFT bubbles draw the action button, so only they reserve a padding plus the
            // button height here.
            if (mViewType == ViewType.VTLEFT) {
                extraHeight += TEXT_H_PADDING + getButtonHeight();
            }
        }
        return extraHeight;
    }

    @Override public int getExtraBubbleView() {
        return getAdditionContentHeight();
    }

    @Override public SpannableString getMessageText() {
        return mContent;
    }

    /**
     * Needs title, partner, amount, currency and status layouts already built by
     * getAdditionContentHeight; brandLayout alone may be null and is skipped.
     */
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect rect = getExtraBubbleViewRect();
        int y = rect.top;
        // A non-empty message text is drawn by the base view above, so a divider with padding on
        // both sides separates it from the card; the height calculation adds the same two
        // paddings.
        if (hasContent()) {
            y += TEXT_H_PADDING;
            DrawUtil.drawLine(canvas, 0xFFEFEFEF, rect.left, y, rect.right, y);
            y += TEXT_H_PADDING;
        }

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(
                canvas,
                Color.BLUE,
                rect.left,
                y,
                rect.left + cardThumb.getWidth(),
                y + cardThumb.getHeight()
            );
        } else {
            if (Configs.DEBUG_MODE) {
                Rect rect1 = DrawUtil.makeRect(
                    rect.left,
                    y,
                    rect.left + cardThumb.getWidth(),
                    y + cardThumb.getHeight()
                );
                Paint paint = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                DrawUtil.drawRectFill(canvas, paint, rect1, MetricUtils.dpToPx(2));
            }
            canvas.drawBitmap(cardThumb, rect.left, y, null);
        }

        int contentStart = rect.left + cardThumb.getWidth() + TEXT_W_PADDING;

        // The title is vertically centered on the card icon row by offsetting half the difference
        // between the icon and title heights.
        titleLayout.setCoords(contentStart, y + cardThumb.getHeight() / 2 - titleLayout.getHeight() / 2);
        titleLayout.draw(canvas);

        y += cardThumb.getHeight();
        partnerLayout.setCoords(contentStart, y);
        partnerLayout.draw(canvas);
        y += partnerLayout.getHeight() + TEXT_H_PADDING;
        // Remembered so the lines after the amount/currency block are placed from the thumbnail's
        // top edge, not from the baseline arithmetic below.
        int thumbTop = y;

        if (Configs.DEBUG_MODE) {
            Rect rect1 = DrawUtil.makeRect(contentStart, y, contentStart + EGIFT_THUMB_W, y + EGIFT_THUMB_H);
            Paint pickerPaint = DrawUtil.makePaint(Paint.ANTI_ALIAS_FLAG);
            pickerPaint.setColor(Color.GRAY);
            DrawUtil.drawRectFill(canvas, pickerPaint, rect1, MetricUtils.dpToPx(2));
        } else {
            egiftThumb.setImageCoords(contentStart, y, EGIFT_THUMB_W, EGIFT_THUMB_H);
            egiftThumb.draw(canvas);
        }

        contentStart = contentStart + (EGIFT_THUMB_W + TEXT_W_PADDING / 2);

        if (brandLayout != null) {
            // Moving up by the first line's descent lifts the brand text so it lines up with the
            // thumbnail's top edge.
            brandLayout.setCoords(contentStart, y - brandLayout.getLineDescent(0));
            brandLayout.draw(canvas);

            if (Configs.DEBUG_MODE) {
                Rect rect1 = DrawUtil.makeRect(
                    contentStart,
                    y,
                    contentStart + maxViewInspect,
                    y + brandLayout.getHeight()
                );
                DrawUtil.drawRect(canvas, Color.BLUE, rect1);
            }
        }

        Paint.FontMetrics fontInfo = amountLayout.getPaint().getFontMetrics();
        // Places the amount so its bottom, less its font descent, meets the thumbnail's bottom
        // edge; font descent is positive, and abs keeps the offset downward either way.
        y = (int) (y + EGIFT_THUMB_H - amountLayout.getHeight()
                + Math.abs(fontInfo.descent));

        amountLayout.setCoords(contentStart, y);
        amountLayout.draw(canvas);
        // Shifting by the difference of the two descents puts the currency's baseline on the
        // amount's baseline even when their fonts differ in size.
        y += (amountLayout.getLineDescent(0) - currencyLayout.getLineDescent(0));

        currencyLayout.setCoords(
            (int) (contentStart + amountLayout.getLineRight(0)) + TEXT_W_PADDING / 2,
            y
        );
        currencyLayout.draw(canvas);

        // Recomputed from thumbTop so the divider position matches the height calculation whatever
        // offsets the amount and currency steps applied.
        y = thumbTop + EGIFT_THUMB_H + TEXT_H_PADDING;

        DrawUtil.drawLine(canvas, 0xFFEFEFEF, rect.left, y, rect.right, y);
        y += TEXT_H_PADDING;
        statusLayout.setCoords(rect.left, y);
        statusLayout.draw(canvas);

        if (mViewType == ViewType.VTLEFT) {
            y += statusLayout.getHeight() + TEXT_H_PADDING;
            // Stored here because the touch handler tests against the bounds drawn last; a view
            // that is never drawn has no tappable button.
            buttonBounds.set(rect.left, y, rect.right, y + getButtonHeight());

            TextPaint paint = (TextPaint) Theme.getPaint("textPaintButton");
            DrawUtil.drawButtonText(
                canvas,
                0xFF01C853,
                textButton,
                buttonBounds,
                paint,
                TEXT_H_PADDING
            );
        }

        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override public int getViewPadding() {
        return VIEW_PADDING;
    }

    /**
     * Used by getAdditionContentHeight to size the text columns from 80% of the viewport.
     */
    @Override public int getBubbleWidthPercent() {
        return 80;
    }

    /**
     * Tracks that a down event landed on the button, so only the up that ends the same press
     * triggers navigation; a cancel clears it.
     */
    public boolean textPressed;

    /**
     * Handles the button only when not in a popup and the message exists; otherwise the base class
     * gets the event.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }

        // When a listener is attached, the button is handled only while it reports selection mode;
        // a null listener also lets the button path run.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (infoLayout != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Hit testing also requires infoLayout to be set; a press outside the button
                // leaves result false so the base class gets the event.
                if (ptInRect(buttonBounds, x, y)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        textPressed = true;
                        result = true;
                    }
                }
            }
        } else {
            // The up event is still passed to the base class afterwards, because result stays
            // false on this path.
            if (textPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    textPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    Context mContext = this.mContext;
                    if (mContext instanceof Activity) {
                        final BaseActivityWithApplication activity =
                            (BaseActivityWithApplication) mContext;

                        // A secured device opens the eGift screen for this order directly;
                        // otherwise a dialog offers to set up a passcode first.
                        if (Utils.isDeviceSecure()) {
                            Intent egiftIntent = new Intent(this.mContext, EGiftActivity.class);
                            egiftIntent.putExtra("OPEN_NOW_MY_EGIFT", orderId);
                            this.mContext.startActivity(egiftIntent);
                        } else {
                            AccountRestrictionObject iRestrictionObject =
                                SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);

                            // The negative button reads as an upper-case cancel when the MY_EGIFT
                            // restriction is enabled, and as the set-later text when it is not.
                            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                                getResources().getString(R.string.common_information_payment_str),
                                getResources().getString(
                                    R.string.to_protect_your_egift_cards_you_can_setup_passcode_str),
                                false, false,
                                getResources().getString(
                                    R.string.confirm_set_pass_code_my_egift_set_up_now_str),
                                iRestrictionObject.isEnable() ?
                                    getResources().
                                        getString(R.string.common_cancel_str).
                                        toUpperCase(Locale.getDefault())
                                    : getResources().getString(
                                    R.string.confirm_set_pass_code_my_egift_set_later_str)
                            );

                            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                                @Override public void onClickConfirmDialogListener(boolean isYes) {
                                    if (isYes) {
                                        // Accepting opens the system settings screen so the user
                                        // can set a device passcode.
                                        mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));

                                    } else {
                                        // Declining reaches the eGift screen only when the
                                        // restriction is disabled; the security extra is always
                                        // false on this path, since isYes is false here.
                                        if (!iRestrictionObject.isEnable()) {
                                            Intent egiftDetailIntent = new Intent(mContext, EGiftActivity.class);
                                            egiftDetailIntent.putExtra("OPEN_NOW_MY_EGIFT",
                                                orderId);
                                            egiftDetailIntent.putExtra(
                                                "OPEN_NOW_MY_EGIFT_SERCURITY", isYes);
                                            mContext.startActivity(egiftDetailIntent);
                                        }
                                    }
                                    // Runs after either choice, so the dialog closes whether or
                                    // not another screen was started.
                                    iConfirmDialog.hideFromActivity((BaseActivityWithApplication) mContext);
                                }
                            });
                            iConfirmDialog.showFromActivity(activity);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textPressed = false;
                }
            }
        }

        // A long-press check starts only for a down event claimed by the button, and any event
        // other than down or move cancels it.
        if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
            startCheckLongPress();
        }

        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();
        }

        if (!result) {
            final boolean b = super.onTouchEvent(event);
            return b;
        }

        return result;
    }

    /**
     * Reads the eGift content without a null check, so a message without eGift content fails here.
     */
    @Override public void updateMessageUI(
        MessageObject message,
        boolean chatMode,
        boolean groupMode,
        boolean hasString,
        boolean forMe,
        boolean unread,
        boolean avatar,
        boolean isCalling
    ) {
        super.updateMessageUI(message, chatMode, groupMode, hasString, forMe, unread, avatar, isCalling);
        MessageEGiftContent messageEgiftInfo = message.getMessageContentBodyObject().getMessageEGiftContent();
        // A null content becomes an empty span, so hasContent is false and neither the divider nor
        // its padding are drawn or measured.
        if (messageEgiftInfo.getContent() != null) {
            mContent = new SpannableString(messageEgiftInfo.getContent());
        } else {
            mContent = new SpannableString("");
        }

        Drawable placeholder = getResources().getDrawable(R.drawable.common_image_default);

        // The cache key includes the thumbnail size, so the image is requested at the size onDraw
        // uses, with the default drawable shown until it loads.
        String imageEgiftKey = ImageFetcher.buildHttpUrlKey(
            messageEgiftInfo.getEgiftOrderImg(),
            EGIFT_THUMB_W,
            EGIFT_THUMB_H,
            false
        );

        egiftThumb.setImage(null, imageEgiftKey, placeholder, EGIFT_THUMB_W, null, null);

        textButton = getResources().getString(R.string.button_an_egift_str);
        orderId = messageEgiftInfo.getEgiftOrderId();
    }

    /**
     * Clearing brandLayout lets getAdditionContentHeight rebuild it for the next message's brand
     * name.
     */
    @Override public void resetView() {
        super.resetView();
        brandLayout = null;
    }
}
