/*
 * Draws a wishlist message as a square card in a chat bubble and handles touches on it.
 * updateMessageUI reads the wishlist model and sets the text, the background image and the creator
 * avatar. getExtraBubbleView reports the card's extra height and, on first use, builds the title
 * and creator-name layouts that drawing needs. onDraw places the card, records its area in
 * buttonBounds and paints it through drawWishlistCard, adding the seen-list board in group chats.
 * onTouchEvent then tests presses against that recorded area and the board's hit regions, so
 * touches match what the last draw placed.
 */
package com.valretia.zippie.views;

import app.calllog.db.MessageDao;
import app.util.ContactHelper;
import app.image.cache.ImageFetcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.entities.MessageWishListContent;
import com.valretia.zippie.enums.BubbleState;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.enums.ViewTypeRoundedBoard;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Card geometry is fixed at construction from the view width, while the title and name layouts are
 * cached for the bound message.
 */
public class WishListItemView extends BaseCardItemView {
    /**
     * Inner padding, converted from dp to pixels, between the card edge and its icon, name and
     * title.
     */
    public final int WISHLIST_W_PADDING = MetricUtils.dpFToPx(18.22f);
    public final int WISHLIST_H_PADDING = MetricUtils.dpFToPx(18.22f);
    /**
     * Gap between the card and the bubble lines; getViewPadding returns it too.
     */
    public final int WISHLIST_MARGIN_DIP = MetricUtils.dpToPx(4);
    public final int SHADOW_LAYER_SIZE = 1;
    public final int WISHLIST_LINE_THICKNES = 1;
    /**
     * Starts as a dp value, but init replaces it with half the card icon's height.
     */
    public int AVATAR_SIZE = MetricUtils.dpFToPx(16.4f);

    public StaticLayout titleLayout;
    public StaticLayoutExt brandLayout;

    public ImageReceiverV2 avatarPartner;
    public ImageReceiverV2 background;

    public boolean hasBackground;

    /**
     * Card width and height in pixels; init makes them equal, so the card is square.
     */
    public int WISHLIST_THUMB_W;
    public int WISHLIST_THUMB_H;

    /**
     * Width available to the title, reset on each height measurement to card width minus both side
     * paddings, then narrowed for the creator name when that layout is built.
     */
    public int maxBubbleWidth;
    public int ellipsisWidth;

    public RoundedBoard reactionView;

    public Rect rect;
    /**
     * Card area from the last onDraw; onTouchEvent tests presses against it, so it stays empty
     * until the first draw.
     */
    public Rect buttonBounds = new Rect();

    /**
     * Press flags: ACTION_DOWN sets at most one of them, and later events of the same gesture are
     * routed by whichever is set.
     */
    public boolean textPressed;
    public boolean eyeviewPressed = false;
    public boolean reactionviewPressed = false;

    public WishListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (cardThumb == null) {
            // The icon bitmap comes from the shared BitmapImageCache instead of being loaded for
            // each view.
            cardThumb = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.wishlist_icon);
        }

        if (reactionView == null) {
            reactionView = new RoundedBoard(this, ViewTypeRoundedBoard.TYPE_TEXT);
        }

        if (background == null) {
            background = new ImageReceiverV2(this);
            background.setRoundRadius(RADIUS_FACTOR);
            background.setCenterCrop(true);
        }

        if (avatarPartner == null) {
            // Must run after cardThumb is set, because the avatar size is half the icon height;
            // the same value becomes the avatar's round radius.
            AVATAR_SIZE = cardThumb.getHeight() / 2;
            avatarPartner = new ImageReceiverV2(this);
            avatarPartner.setRoundRadius(AVATAR_SIZE);
        }

        rect = new Rect();
        // Integer arithmetic runs before Math.round: a view width of 1001 px gives 1001 * 66 / 100
        // = 660 px, so the card takes about two thirds of the width.
        WISHLIST_THUMB_W = Math.round(getViewWidth() * 66 / 100);
        WISHLIST_THUMB_H = WISHLIST_THUMB_W;

    }

    private void drawWishlistCard(Canvas canvas, int x, int y) {
        // rect is shared by the fills and the debug outline below, and it is rewritten on every
        // draw.
        rect.set(x, y, x + WISHLIST_THUMB_W, y + WISHLIST_THUMB_H);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Without a background image the card is a plain blue rounded rectangle.
        if (!hasBackground) {
            paint.setColor(0xFF3B73F1);
            DrawUtil.drawRectFill(canvas, paint, rect, RADIUS_FACTOR);
        } else {
            // Layer order matters: the grey fill shows while the image loads, the image draws over
            // it, a translucent black wash darkens it behind the white text, and a 1 dp light
            // stroke outlines the card.
            paint.setColor(0xFF8C8C8C);
            DrawUtil.drawRectFill(canvas, paint, rect, RADIUS_FACTOR);
            background.setImageCoords(x, y, WISHLIST_THUMB_W, WISHLIST_THUMB_H);
            background.draw(canvas);
            paint.setColor(0x66000000);
            paint.setStyle(Paint.Style.FILL);
            DrawUtil.drawRectFill(canvas, paint, rect, RADIUS_FACTOR);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFE5E6E7);
            paint.setStrokeWidth(MetricUtils.dpToPx(1));
            DrawUtil.drawRectFill(canvas, paint, rect, RADIUS_FACTOR);
        }

        // The icon sits one padding in from the card's top-left corner, and the name and title are
        // placed relative to it.
        int postY = y + WISHLIST_H_PADDING;
        int postX = x + WISHLIST_W_PADDING;

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, 0xFF0000FF, rect.left, postY,
                    rect.left + cardThumb.getWidth(), postY + cardThumb.getHeight());
        }
        else{
            canvas.drawBitmap(cardThumb, postX, postY, null);
            if (partnerLayout != null) {
                // The avatar goes right of the icon after the text padding, moved 3 dp down.
                avatarPartner.setImageCoords(postX + cardThumb.getWidth() + TEXT_W_PADDING, postY + MetricUtils.dpToPx(3), AVATAR_SIZE, AVATAR_SIZE);
                avatarPartner.draw(canvas);
                final Paint.FontMetrics textFontMetrics = partnerLayout.getPaint().getFontMetrics();
                // Lines up the bottom of the name layout with the bottom of the icon, adding back
                // the font descent, then lifts it 3 dp; for example, icon top 18, icon height 40,
                // layout height 20 and descent 5 give 18 + 40 - 20 + 5 = 43 before the lift.
                int text_h = (int) (postY + cardThumb.getHeight() - partnerLayout.getHeight() + Math.abs(textFontMetrics.descent));
                partnerLayout.setCoords(postX + cardThumb.getWidth() + TEXT_W_PADDING, text_h - MetricUtils.dpToPx(3));
                partnerLayout.draw(canvas);
            }
        }


        if (titleLayout != null) {
            // This is the space left under the title if it sits one padding below the icon. For
            // example, with y = 0, card 660, padding 18, icon 40 and title 60: 660 - (18 + 40 + 18
            // + 60) = 524, which is above 18, so the title starts at 18 + 40 + 18 = 76.
            int remainContentHeight = y + WISHLIST_THUMB_H - (postY + cardThumb.getHeight() + WISHLIST_H_PADDING + titleLayout.getHeight());
            int b_y = 0;
            if (remainContentHeight > WISHLIST_H_PADDING) {
                b_y = postY + cardThumb.getHeight() + WISHLIST_H_PADDING;
            } else {
                // When that space is too small, the title is centred vertically in the whole area
                // between the icon bottom and the card bottom.
                remainContentHeight = y + WISHLIST_THUMB_H - (postY + cardThumb.getHeight());
                b_y = postY + cardThumb.getHeight() + remainContentHeight / 2 - titleLayout.getHeight() / 2;
            }

            if (Configs.DEBUG_MODE) {
                DrawUtil.drawVerticalLine(canvas, Color.RED, postX, getHeight());
                DrawUtil.drawVerticalLine(canvas, Color.RED, postX + ellipsisWidth, getHeight());
                DrawUtil.drawVerticalLine(canvas, Color.BLUE, postX + maxBubbleWidth, getHeight());
            }

            // StaticLayoutExt positions itself; a plain StaticLayout draws at the origin, so the
            // canvas is translated around it and then restored.
            if (titleLayout instanceof StaticLayoutExt) {
                ((StaticLayoutExt) titleLayout).setCoords(postX, b_y);
                titleLayout.draw(canvas);
            } else {
                canvas.save();
                canvas.translate(postX, b_y);
                titleLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

    private int getAdditionContentHeight() {
        // The content body is dereferenced without a null check; only the wishlist model itself
        // may be null, and then the extra height is 0.
        MessageWishListContent model = mMessageObject.getMessageContentBodyObject().getMessageWishListContent();
        int t_h = 0;
        if (model != null) {

            if (hasContent()) {
                // With message text, the card sits in its own section below the text, which needs
                // one padding above and one below the separator line drawn in onDraw.
                t_h += TEXT_H_PADDING * 2;
            }

            // Reset on every call, so the subtraction for the name below never builds up across
            // calls.
            maxBubbleWidth = WISHLIST_THUMB_W - WISHLIST_W_PADDING * 2;

            // Built once and kept until resetView clears it, so a later title change is not laid
            // out again before then.
            if (titleLayout == null) {
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
                textPaint.setTextSize(MetricUtils.dpToPx(20) * 1.0f * SCALE_FONTSIZE_SYSTEM);
                textPaint.setColor(Color.WHITE);
                textPaint.setShadowLayer(1, 1, 1, Color.BLACK);

                String text = model.getTitle();

                // Title layout width and ellipsis width are the same, for example 660 - 2 * 18 =
                // 624 px.
                ellipsisWidth = maxBubbleWidth;

                // Title is limited to two lines, ellipsized at the end
                titleLayout = StaticLayoutWithMaxLines.createStaticLayout(text, 0, text.length(), textPaint, maxBubbleWidth, Layout.Alignment.ALIGN_NORMAL,
                        1.0f, 0.0f, false, TextUtils.TruncateAt.END, ellipsisWidth, 2);

            }

            // The creator line is skipped for admin accounts and is built only while partnerLayout
            // is null and the model has creator info.
            if (!isVodiAdmin) {
                if (partnerLayout == null && model.getCreatorInfo() != null) {
                    ContactObject contactObject = model.getCreatorInfo();
                    CharSequence name;
                    // A missing display name is resolved through ContactHelper and written back to
                    // the contact, so later lookups reuse it.
                    if (TextUtils.isEmpty(contactObject.getDisplayName())) {
                        name = ContactHelper.getDisplayName(contactObject);
                        contactObject.setDisplayName((String) name);
                    } else {
                        name = contactObject.getDisplayName();
                    }

                    if (Configs.DEBUG_MODE) {
                        name = "+15555550100 - At this moment, we have identified";
                    }

                    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
                    textPaint.setTextSize(MetricUtils.dpToPx(14) * 1.0f * SCALE_FONTSIZE_SYSTEM);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setShadowLayer(1, 1, 1, Color.BLACK);

                    // The name shares its row with the icon, so its width loses the icon width and
                    // the text padding: 624 - (40 + 8) = 576 px.
                    maxBubbleWidth -= cardThumb.getWidth() + TEXT_W_PADDING;
                    name = TextUtils.ellipsize(name, textPaint, maxBubbleWidth, TextUtils.TruncateAt.END);

                    CharSequence text = name;

                    partnerLayout = LayoutCache.getInstance().createLayoutFor(text, textPaint, maxBubbleWidth);

                }
            }

            // Whenever the model exists, the card height is added on top of any text padding.
            t_h += WISHLIST_THUMB_H;
        }
        return t_h;
    }

    private boolean hasContent() {
        // updateMessageUI stores blank wishlist content as an empty SpannableString, so length 0
        // is the usual no-text case.
        return mContent != null && mContent.length() != 0;
    }


    @Override
    public int getExtraBubbleView() {
        // Measuring here also builds the title and name layouts; onDraw draws only the layouts
        // that already exist.
        return getAdditionContentHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int pos_x = 0;
        int pos_y = 0;

        // Draw additional content separate line
        if (hasContent()) {
            // With text, the card goes in the extra bubble area: a separator line one padding
            // below its top, and the card one more padding below that line.
            final Rect extraBubbleViewRect = getExtraBubbleViewRect();
            pos_x = extraBubbleViewRect.left;
            pos_y = extraBubbleViewRect.top;
            final int CONTENT_SEPARATE_LINE_Y = pos_y + TEXT_H_PADDING;
            DrawUtil.drawLine(canvas, 0xFFEFEFEF, pos_x, CONTENT_SEPARATE_LINE_Y, extraBubbleViewRect.right, CONTENT_SEPARATE_LINE_Y);
            pos_y = CONTENT_SEPARATE_LINE_Y + TEXT_H_PADDING;
        } else {
            // Without text, the card stands alone just below the top line. It is centred in a
            // popup, placed past the arrow for left bubbles, or made to end before the arrow for
            // right bubbles; any other view type keeps x at 0.
            pos_y = getTHLine() + WISHLIST_MARGIN_DIP;
            if (isPopup) {
                pos_x = (getWidth() - WISHLIST_THUMB_W) / 2;
            } else {
                if (mViewType == ViewType.VTLEFT) {
                    pos_x = getLVLine() + BUBBLE_ARROW_WIDTH + WISHLIST_MARGIN_DIP;
                } else if (mViewType == ViewType.VTRIGHT) {
                    pos_x = getRVLine() - BUBBLE_ARROW_WIDTH - WISHLIST_MARGIN_DIP - WISHLIST_THUMB_W;
                }
            }
        }

        // Saved before drawing, so onTouchEvent hits the same area the card takes on screen.
        buttonBounds.set(pos_x, pos_y, pos_x + WISHLIST_THUMB_W, pos_y + WISHLIST_THUMB_H);
        drawWishlistCard(canvas, pos_x, pos_y);

        // The seen-list board appears only in group chats outside popups.
        if (!isPopup && isGroup() && reactionView != null) {
            // The board is anchored at the card's bottom-left corner and raised by its own height,
            // so it sits inside the card.
            int eye_cx = pos_x + WISHLIST_MARGIN_DIP;
            int eye_cy = pos_y + WISHLIST_THUMB_H - WISHLIST_MARGIN_DIP;

            // The eye goes beside the card: to its right plus two margins for left bubbles, or at
            // the right line minus the arrow otherwise.
            final int eye_dx = mViewType == ViewType.VTLEFT ? getLVLine() + BUBBLE_ARROW_WIDTH + WISHLIST_THUMB_W + WISHLIST_MARGIN_DIP * 2 : getRVLine() - BUBBLE_ARROW_WIDTH;
            final int eye_dy = pos_y + WISHLIST_THUMB_H + TEXT_H_PADDING / 2;
            reactionView.setEyeViewPosition(eye_dx, eye_dy);
            reactionView.setCoords(eye_cx, eye_cy - reactionView.getHeight());
            reactionView.drawSeenList(canvas, mViewType == ViewType.VTLEFT ? 1 : 2, RoundedBoard.AlignMode.RIGHT);
        }

        if (!isPopup) {
            drawAutoStatusTime(canvas,  BUBBLE_ARROW_WIDTH + WISHLIST_THUMB_W + WISHLIST_MARGIN_DIP * 4, getContentHeight());
        }

        // Draw the item highlight mask
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override
    public boolean isDraw2Line() {
        return false;
    }

    @Override
    public boolean isDrawStatusTime() {
        return false;
    }

    @Override
    public BubbleState getBubbleState() {
        // Returns SHOWN when there is text and APART otherwise, the same condition onDraw uses to
        // choose between its two placements.
        return hasContent() ? BubbleState.SHOWN : BubbleState.APART;
    }

    @Override
    public int getViewPadding() {
        return WISHLIST_MARGIN_DIP;
    }

    @Override
    public int getBubbleFixedWidth() {
        // Without text the bubble width is fixed to the card width; with text this returns 0.
        return hasContent() ? 0 : WISHLIST_THUMB_W;
    }

    @Override
    public SpannableString getMessageText() {
        return mContent;
    }

    @Override
    public int getBubbleWidthPercent() {
        return 80;
    }

    @Override
    public boolean getMediaType() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Popups get no custom touch handling.
        if (isPopup) {
            return super.onTouchEvent(event);
        }

        // Custom hit testing runs only in selection mode, or when no message listener is set;
        // otherwise the base class handles the event.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        boolean result = false;

        // ACTION_DOWN picks one target in priority order: the eye area, then the seen list, then
        // the card. result becomes true only here, so later events of a gesture are handled below
        // and are still passed on to the base class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (reactionView.isInsideView(x, y)) {
                eyeviewPressed = true;
                result = true;
            } else if (reactionView.isInsideSeenListView(x, y)) {
                reactionviewPressed = true;
                result = true;
            } else if (ptInRect(buttonBounds, x, y) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                textPressed = true;
                result = true;
            }
        } else if (textPressed) {
            // Releasing after a press on the card plays a click and reports the message through
            // onMessageLongClick.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                textPressed = false;
                playSoundEffect(SoundEffectConstants.CLICK);
                if (mIMessageListener != null) {
                    mIMessageListener.onMessageLongClick(mMessageObject);
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                textPressed = false;
            }
        } else if (eyeviewPressed) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                eyeviewPressed = false;
                playSoundEffect(SoundEffectConstants.CLICK);
                if (isGroup()) {
                    // The seen list is read from MessageDao by send sequence number only when the
                    // message has none yet, and it is then cached on the message.
                    if (mMessageObject.getMessageSeenObjects() == null && mMessageObject.getMessageContentBodyObject() != null) {
                        ArrayList<MessageSeenObject> seenObjects = MessageDao.getInstance().getMessageSeenList(mMessageObject.getMessageContentBodyObject().getSeqSend());
                        if (seenObjects != null) {
                            mMessageObject.setMessageSeenObjects(seenObjects);
                        }
                    }
                    // The board toggles only when at least one viewer exists and the release lands
                    // on the eye. The message flag keeps the expanded state across rebinds, and
                    // the status listener receives the new state.
                    if (mMessageObject.getMessageSeenObjects() != null && mMessageObject.getMessageSeenObjects().size() > 0 && reactionView.isInsideEye(x, y)) {
                        reactionView.setSeenList(mMessageObject.getMessageSeenObjects());
                        mMessageObject.setShowReactionView(!mMessageObject.isShowReactionView());
                        reactionView.setExpanded(mMessageObject.isShowReactionView());
                        postInvalidate();
                        if (mOnUpdateStatusListener != null) {
                            mOnUpdateStatusListener.onUpdateShowTimeAndStatus(mMessageObject.isShowTimeAndStatus(), reactionView.isExpanded());
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                eyeviewPressed = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging off the eye area drops the press, so the later ACTION_UP does nothing.
                if (!reactionView.isInsideView(x, y)) {
                    eyeviewPressed = false;
                }
            }
        } else if (reactionviewPressed) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                reactionviewPressed = false;
                playSoundEffect(SoundEffectConstants.CLICK);
                // The delegate is called only if the release is still inside the seen list and the
                // chat is a group.
                if (reactionView.isInsideSeenListView(x, y) && isGroup()) {
                    if (mMessageItemDelegate != null) {
                        mMessageItemDelegate.didReactionViewClick(mMessageObject);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                reactionviewPressed = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!reactionView.isInsideSeenListView(x, y)) {
                    reactionviewPressed = false;
                }
            }
        }
        // A consumed press starts the long-press check; any event other than DOWN or MOVE cancels
        // it, so UP and CANCEL both end it.
        if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
            startCheckLongPress();
        }

        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();
        }
        if (!result) {
            return super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void resetView() {
        super.resetView();
        // Clearing the title makes getAdditionContentHeight rebuild it for the next bound message.
        titleLayout = brandLayout = null;
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean drawForwardedName, boolean drawName, boolean drawPhoto, boolean drawNameLayout,
                                boolean drawCabinTag, boolean drawSpurin, boolean drawOption) {
        super.updateMessageUI(messageObject, drawForwardedName, drawName, drawPhoto, drawNameLayout, drawCabinTag, drawSpurin, drawOption);

        // This dereferences the model with no null check, so every message bound here must carry
        // wishlist content.
        MessageWishListContent model = messageObject.getMessageContentBodyObject().getMessageWishListContent();
        hasBackground = !TextUtils.isEmpty(model.getBackgroundUrl());
        // Empty content becomes an empty SpannableString, never null, so hasContent returns false.
        if (!TextUtils.isEmpty(model.getContent())) {
            mContent = new SpannableString(model.getContent());
        } else {
            mContent = new SpannableString("");
        }

        if (hasBackground) {
            String photoPath = null;
            String imageUrl = model.getBackgroundUrl();

            // The background is requested at the card size, and only when a URL exists; otherwise
            // hasBackground stays false and the card keeps its blue fill.
            photoPath = ImageFetcher.buildHttpUrlKey(imageUrl, WISHLIST_THUMB_W, WISHLIST_THUMB_H, false);

            background.setImage(null, photoPath, null, WISHLIST_THUMB_W, null, null);
        }

        ContactObject contactObject = model.getCreatorInfo();

        if (contactObject != null) {
            // For the user's own wishlist, the server avatar loads with a placeholder. Other
            // contacts load by contact when the id is positive, or otherwise show the placeholder
            // bitmap.
            if (contactObject.isMySelf()) {
                BitmapDrawable mDefaultImg = new BitmapDrawable(getResources(), ImageFetcher.contactAvatarPlaceholder);
                String photoPath = null;
                String imageUrl = SaveData.getInstance().getAvatarServer();

                photoPath = ImageFetcher.buildHttpUrlKey(imageUrl, PHOTO_WIDTH, PHOTO_HEIGHT, true);

                avatarPartner.setImage(null, photoPath, mDefaultImg, PHOTO_WIDTH,
                        null, null);
            } else {
                if (contactObject.getId() > 0) {
                    avatarPartner.setImage(contactObject, null, null, PHOTO_WIDTH,
                            null, null);
                } else {

                    avatarPartner.setImageBitmap(ImageFetcher.contactAvatarPlaceholder);
                }
            }
        }

        // Restores the board's expanded state from the message, so a rebind shows the state last
        // toggled in onTouchEvent.
        if (messageObject.isShowReactionView()) {
            reactionView.setSeenList(messageObject.getMessageSeenObjects());
            reactionView.setExpanded(true);
        } else {
            reactionView.setExpanded(false);
        }
    }
}
