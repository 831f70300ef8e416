/*
 * Draws one chat message cell straight onto a Canvas: a bubble shape, an optional avatar, partner
 * name and day timeline, text or a link preview, a translation block, a reaction board and the
 * delivery time and status. updateMessageUI binds a message and sets the draw flags and formatted
 * strings. onMeasure then sizes the cell through getContentHeight, which also builds the text
 * layouts. onDraw places everything and records the guide lines and rectangles that touch handling
 * reads. onTouchEvent turns presses into avatar, link, reaction and long-press actions for the
 * listeners.
 */
package com.valretia.zippie.views;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.PhotoPreviewDialog;
import app.ui.callback.MessageMenuListener;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.TextFormatter;
import app.image.cache.ImageFetcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.canvas.CanvasCompat;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.DialogMessageActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.BubbleState;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.TranslateType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.enums.ViewTypeRoundedBoard;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses must supply getMessageText; a null result means onDraw draws no bubble, and
 * getContentHeight falls back to the extra view height or CELL_HEIGHT. Layout state is kept in
 * public fields so that binding, measuring, drawing and touch handling share it without accessors.
 */
public abstract class BaseItemView extends View {
    /**
     * Callbacks into the host: didLongClick comes from onLongPress when not in debug mode, and
     * didReactionViewClick comes from a touch released on the reaction board.
     */
    public interface MessageItemDelegate {
        void didLongClick(BaseItemView messageItemView);

        void didReactionViewClick(MessageObject messageObject);

        void didCoverViewClick(View view, String url, int width, int height);

        void loadCoverFrame(View view, String url, int width, int height);
    }

    /**
     * Told when a plain tap is released inside the cell; both arguments are the negation of the
     * message's current time/status and reaction-view flags, so the host decides what to show
     * next.
     */
    public interface OnUpdateShowTimeAndStatusListener {
        /**
         * bind update show timeline times and status message
         * @param showTimeAndStatus show or not
         */
        void onUpdateShowTimeAndStatus(boolean showTimeAndStatus, boolean isReactionIconViewVisible);
    }

    // bitmap for layout view
    public ImageReceiverV2 mImageAvatar;
    /**
     * Thumbnail receiver for link previews: drawYoutube draws it at VIDEO_THUMB_WIDTH by
     * VIDEO_THUMB_HEIGHT, and touches are tested against it only while drawYoutube is set.
     */
    public ImageReceiverV2 photoImage;
    /**
     * Loaded in init from the shared bitmap cache; its size fixes the reaction hit rectangle and
     * the extra bubble height reserved for last-status received messages.
     */
    public Bitmap reactionIcon;
    /**
     * Only its width and height are used, to place the sending spinner to the left of a right
     * bubble while inProgressRetry is set.
     */
    public Bitmap retryIcon;
    /**
     * Chosen by bindingDeliveryStatus for SENT, DELIVERED or SEEN and kept unchanged for other
     * codes; drawStatusTime draws it only when ICON_STATUS_ENABLE is on.
     */
    public Bitmap mStatusIcon;

    /**
     * Rebuilt by getTextHeightPixels on each measure; drawBubbleText records its bounds with
     * setBounds, which getStaticLayout later uses to find the text under a touch.
     */
    public StaticLayoutExt infoLayout; // original message layout
    /**
     * Built in getContentHeight from mMessageTranslatedText, and only while drawTranslate is on;
     * drawBubbleText skips the whole translation block while it is null.
     */
    public StaticLayoutExt translatedLayout; // translated message layout
    /**
     * Link-preview layouts, rebuilt together by getYoutubeContentHeight at the content width and
     * then placed one under another by drawYoutube.
     */
    public StaticLayoutExt titleLayout;
    public StaticLayoutExt videoInfoLayout;
    public StaticLayoutExt descriptionLayout;

    // base layout view
    public Context mContext;
    /**
     * Fill paint whose color is set to the left or right bubble color just before each bubble path
     * is drawn.
     */
    public Paint mBubblePaint;
    /**
     * Drawn over viewRect after the bubble when the cell is selected.
     */
    public Paint mHighlightPaint;

    /**
     * Set in updateMessageUI from getViewType: a receiver flag of 0 gives VTRIGHT, 1 gives VTLEFT,
     * and anything else gives VTNONE.
     */
    public ViewType mViewType;

    public int bubbleWidth;
    /**
     * Guide lines recomputed in each onDraw: LVLine is the left x of a received bubble, RVLine the
     * right edge that sent bubbles grow left from, and THLine the top of content below the
     * timeline and name; drawAutoStatusTime reads them back.
     */
    public int LVLine, RVLine, THLine;
    /**
     * Flags set by updateMessageUI; drawArrow copies showAvatar, so the tail and EXTRA_PADDING_TOP
     * appear exactly when the avatar is shown, and drawPartnerName also needs drawAvatar.
     */
    public boolean drawAvatar, drawArrow = true, drawPartnerName, drawTimeLine, drawMessageStatus,
            drawMessageTime = true, isPopup;

    // international language translate message
    public String mDeliveryStatusText;
    /**
     * Label drawn by drawTranslateProvideName; while it is null that method draws nothing and
     * returns 0.
     */
    public String mTranslateProvider;
    /**
     * When set, bindingAvatarView shows the launcher icon as the avatar, and tapping the avatar of
     * an unknown sender does nothing.
     */
    public boolean isVodiAdmin;

    // content data
    public BenchmarkStats bsdraw;
    // text painter & path
    public TextPaint mTextPaint; // message content text
    /**
     * Text paints are built once in init with sizes multiplied by SCALE_FONTSIZE_REQ and
     * SCALE_FONTSIZE_SYSTEM; a later change of the scale does not resize them unless
     * resetFontSizeOpenPopup sets the sizes again.
     */
    public TextPaint mTextTransPaint; // translated message content text
    public TextPaint mTextTranlsTitlePaint; // title translated message content text
    /**
     * Shared by every time and status measurement and drawing; drawStatusTime sets its color per
     * branch (red errors, white on media, the normal status color) before drawing.
     */
    public TextPaint timePaint; // delivery time & status painter
    public TextPaint mTextPainTitle;
    public TextPaint mTextPaintDescription;

    /**
     * Reset on each bind in updateMessageUI and drawn through drawBubblePathv2 in bubble-local
     * coordinates, with the arrow state, TAIL_RATIO and RADIUS_FACTOR.
     */
    public BubblePath mPath;
    public OnUpdateShowTimeAndStatusListener mOnUpdateStatusListener;
    public int mPosition;

    /**
     * Fallback content height used by getContentHeight when there is neither message text nor an
     * extra view.
     */
    public static final int CELL_HEIGHT = MetricUtils.dpToPx(100);

    public static final int PADDING_COMMON = MetricUtils.dpToPx(6);
    public final int PHOTO_THUMB_DIMENSION = MetricUtils.dpToPx(233);
    public final int ROUNDEDBOARD_SPACING = MetricUtils.dpToPx(5);
    public static final int AVATAR_PADDING = MetricUtils.dpToPx(2);
    public final int PADDING_GROUP = MetricUtils.dpFToPx(0.7f);
    /**
     * Colors read from resources in field initializers; getContext() already works here because
     * Java runs instance initializers after the View constructor has stored the context.
     */
    public final int LBUBBLE_BG_COLOR = ContextCompat.getColor(getContext(), R.color.message_bg_bubble_left_col);
    public final int RBUBBLE_BG_COLOR = ContextCompat.getColor(getContext(), R.color.message_bg_bubble_right_col);
    public static final int RADIUS_FACTOR_MESSAGE_STATUS = MetricUtils.dpToPx(2);

    public static final int RADIUS_FACTOR = MetricUtils.dpFToPx(6.66f);
    /**
     * Tail width is the corner radius times 1.5, rounded; it is added on both sides of bubble
     * widths, so a converted radius of 20 px gives a 30 px tail and 60 px of width.
     */
    public static final int BUBBLE_ARROW_WIDTH = Math.round(MetricUtils.dpFToPx(6.66f) * 1.5f);
    public static final int PHOTO_HEIGHT = Math.round(MetricUtils.dpToPx(28.468998f));
    public static final int PHOTO_WIDTH = Math.round(MetricUtils.dpToPx(28.468998f));
    public static final int SEEN_PHOTO_HEIGHT = Math.round(MetricUtils.dpToPx(19.928999f));
    public static final int SEEN_PHOTO_WIDTH = Math.round(MetricUtils.dpToPx(19.928999f));
    /**
     * TEXT_H_PADDING also enters the horizontal width budget in getSizeViewport, besides serving
     * as the gap between stacked parts.
     */
    public static final int TEXT_H_PADDING = MetricUtils.dpFToPx(6.66f); // vertical text
    public final int TEXT_W_PADDING = MetricUtils.dpFToPx(6.66f); // horizontal text

    public final int STATUS_TIME_PADDING = MetricUtils.dpToPx(6);
    public static final int PROGRESS_SENDING_SIZE = MetricUtils.dpToPx(30);
    public static final int TIMELINE_H_PADDING = MetricUtils.dpToPx(6); // vertical timeline
    public static final int TIMELINE_W_PADDING = MetricUtils.dpToPx(6); // horizontal timeline
    public final int TIMELINE_RADIUS_FACTOR = MetricUtils.dpToPx(7); // timeline radius
    public static final int PLAY_BUTTON_SIZE = MetricUtils.dpToPx(30);
    /**
     * The preview thumb takes two thirds of the screen width at a 3:2 ratio; division runs first,
     * so a 1080 px screen gives 1080 / 3 * 2 = 720 wide and 720 / 3 * 2 = 480 high.
     */
    public static final int VIDEO_THUMB_WIDTH = MetricUtils.getScreenWidth() / 3 *2;
    public static final int VIDEO_THUMB_HEIGHT = VIDEO_THUMB_WIDTH / 3 * 2;
    public static final int PROGRESS_UPLOAD_SIZE = MetricUtils.dpToPx(50);
    public static final int PROGRESS_DOWNLOAD_SIZE = MetricUtils.dpToPx(50);


    /**
     * Full alpha (255, opaque), returned by getLayoutAlphaStatus for the layer saved behind sent
     * bubbles.
     */
    public static final int TRANSPARENT = 255;
    public static final float TAIL_RATIO = 1.5f;

    public final int BTN_TEXT_H_PADDING = MetricUtils.dpToPx(7);
    /**
     * Slop that ptInRect adds on every side of a rectangle, so touches just outside a target still
     * count.
     */
    public final int EXTEND_VIEW_TOUCH = MetricUtils.dpToPx(4);

    /**
     * Added above a bubble that has a tail and no timeline, in both onMeasure and onDraw, so the
     * measured and drawn offsets agree.
     */
    public final int EXTRA_PADDING_TOP = MetricUtils.dpToPx(10);
    public static final float SCALE_FONTSIZE_REQ = 1f;
    public static final String STATUS_SUFFIX = " - ";
    /**
     * System font scale read at construction and multiplied into text sizes;
     * resetFontSizeOpenPopup and drawTimeLine set it to 1 for popup cells.
     */
    public float SCALE_FONTSIZE_SYSTEM = (float) Utils.getFontScale(ZippieApplication.instance);
    /**
     * Scratch rectangle reused by every getTextBounds call and by debug drawing, so its contents
     * only hold until the next measurement.
     */
    public Rect bounds = new Rect();

    /**
     * While true, right bubbles draw the sending spinner to their left; onAttachedToWindow clears
     * it.
     */
    public boolean inProgressRetry;

    /**
     * Press flags set on ACTION_DOWN and acted on in ACTION_UP; DOWN sets at most one of them,
     * testing the targets in a fixed order and returning at the first hit.
     */
    public boolean reationIconPressed = false;
    public boolean avatarPressed = false;
    public boolean youtubePressed = false;
    public boolean reactionviewPressed = false;
    public boolean viewPressed = false;
    /**
     * Set by CheckForLongPress after it fires, so that the ACTION_UP ending the same press is not
     * reported as a tap; cleared again on the next press inside the cell.
     */
    public boolean longPress = false;
    /**
     * Created in init, drawn by showProgressSending, and stopped on both attach and detach.
     */
    public CircularProgressView sendingProgressView;

    /**
     * Preview title and description; getYoutubeContentHeight builds layouts only when both are
     * non-null.
     */
    public SpannableString mYoutubeTitle, mYoutubeDescription;

    /**
     * Height of the translation provider line; reset to 0 on each bind and set while a translation
     * is drawn, and onDraw adds it to the reaction board's y.
     */
    public int heightTranslateProvide;

    public boolean wasLayout;


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }


    public boolean canDelete() {
        return true;
    }

    private boolean isDrawSelectedBackground() {
        return true ;
    }

    /**
     * Order matters: the image receivers and the retry icon are prepared before init, and
     * mIsShowAllStatus is read from saved settings at the end; that flag decides whether SENDING
     * and ERROR statuses get text.
     */
    public BaseItemView(Context context) {
        super(context);
        mContext = context;
        retryIcon = BitmapImageCache.getInstance().putBitmap(getResources(),
                R.drawable.message_item_ic_retry_dra);
        mImageAvatar = new ImageReceiverV2(this);
        // A round radius of half the side turns the square avatar into a circle.
        mImageAvatar.setRoundRadius(PHOTO_HEIGHT / 2);
        photoImage = new ImageReceiverV2(this);
        // The thumbnail shares the bubble corner radius and is center-cropped to fill its box.
        photoImage.setRoundRadius(RADIUS_FACTOR);
        photoImage.setCenterCrop(true);
        init();
        this.mIsShowAllStatus = SaveData.getInstance().isShowAllMessageStatus();
    }

    /**
     * Creates paints, the bubble path and shared icons only where they are still null, so existing
     * objects are not replaced; text sizes are fixed from the font scale current at this moment.
     */
    private void init() {
        mLineBelowName = ContextCompat.getColor(mContext, R.color.message_partner_name_line_below_col);
        if (isPopup) {
            SCALE_FONTSIZE_SYSTEM = 1f;
        }

        if (mPath == null) {
            mPath = new BubblePath();
            mPath.reset();

            mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setStyle(Paint.Style.FILL);
        }

        if (mTextPaint == null) {
            mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
            // Message text size is 15.66 dp in px times both scales; for example 47 px at a system
            // scale of 1.15 gives about 54 px.
            mTextPaint.setTextSize((float) MetricUtils.dpFToPx(15.66f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // linkColor is the color TextPaint applies to link spans drawn through this paint.
            mTextPaint.linkColor = 0xffef6c00;
        }

        if (mTextTransPaint == null) {
            mTextTransPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextTransPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
            mTextTransPaint.setTextSize((float) MetricUtils.dpFToPx(12.66f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
            mTextTransPaint.setColor(Color.BLACK);
            mTextTransPaint.setTextAlign(Paint.Align.LEFT);
            mTextTransPaint.linkColor = 0xffef6c00;

        }

        if (mTextTranlsTitlePaint == null) {
            mTextTranlsTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextTranlsTitlePaint.setColor(0xff5e5e5e);
            mTextTranlsTitlePaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
            mTextTranlsTitlePaint.setTextSize((float) MetricUtils.dpFToPx(11.66f) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
        }

        if (timePaint == null) {
            timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
            timePaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
            // The time text size is given in points (9 pt times the system scale), not in dp as
            // the message sizes are.
            timePaint.setTextSize(MetricUtils.ptToPx(SCALE_FONTSIZE_SYSTEM * 9f));
            timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
            // Default status text color; bindingDeliveryStatus resets to it before switching to
            // red for errors.
            mDeliveryStatusTextColor = ContextCompat.getColor(mContext, R.color.message_status_time);
        }

        if (mPath == null) {
            mPath = new BubblePath();

            mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setStyle(Paint.Style.FILL);
        }


        reactionIcon = BitmapImageCache.getInstance().putBitmap(getResources(),
                R.drawable.message_icon_reaction);
        // The reaction/seen board draws relative to this view; its type decides in onMeasure and
        // drawReactionView whether it takes space.
        reactionView = new RoundedBoard(this);
        mHighlightPaint = Theme.getPaint("highlightPaint");

        // Spinner drawn beside a right bubble during retry, sized to PROGRESS_SENDING_SIZE.
        sendingProgressView = new CircularProgressView(getContext());
        sendingProgressView.setBound(PROGRESS_SENDING_SIZE);
        sendingProgressView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));
    }

    /**
     * Changes the scale for later computations only; paints already sized in init keep their text
     * size.
     */
    public void setScaleFontSizeSystem(float scale) {
        SCALE_FONTSIZE_SYSTEM = scale;
    }

    public float getScaleFontSizeSystem() {
        return SCALE_FONTSIZE_SYSTEM;
    }

    /**
     * Puts the cell in popup mode at scale 1 and resizes message text to 16 dp and time text to 9
     * pt; the other paints keep their init sizes, and the next updateMessageUI overwrites isPopup
     * with its own argument.
     */
    public void resetFontSizeOpenPopup() {
        setScaleFontSizeSystem(SCALE_FONTSIZE_REQ);
        isPopup = true;
        mTextPaint.setTextSize((float) MetricUtils.dpToPx(16) * SCALE_FONTSIZE_REQ * SCALE_FONTSIZE_SYSTEM);
        timePaint.setTextSize(MetricUtils.ptToPx(SCALE_FONTSIZE_SYSTEM * 9f));
    }

    /**
     * Hooks for subclasses: error and sending states change where drawStatusTime places the status
     * and whether the time is drawn for sent messages.
     */
    public boolean isErrorMessage() {
        return false;
    }

    public boolean isSendingMessage() {
        return false;
    }

    /**
     * When false, onDraw skips the time/status line for both bubble sides.
     */
    public boolean isDrawStatusTime() {
        return true;
    }

    /**
     * Text laid out in the bubble; null means no bubble at all, and an empty string gives a bubble
     * sized by the extra view and padding only.
     */
    public abstract SpannableString getMessageText();

    /**
     * A non-zero fixed width takes precedence over getBubbleWidthPercent in drawBubble and
     * drawBubbleText.
     */
    public int getBubbleFixedWidth() {
        return 0;
    }

    /**
     * At 100, drawBubbleText shrinks the bubble to the widest text line; any other value uses that
     * percentage of the viewport as the bubble's content width.
     */
    public int getBubbleWidthPercent() {
        return 100;
    }

    /**
     * Refreshes the name only for received messages, and only when the cached name is empty or the
     * message has a group id; a contact name looked up once is stored on the message so later
     * binds reuse it, and sent messages return the current mPartnerName.
     */
    public String getPartnerName() {
        if (mMessageObject.getIsReceiver() == 1 &&
                (TextUtils.isEmpty(mPartnerName) ||
                        !TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject().getGroupId()))) {
            if (TextUtils.isEmpty(mMessageObject.getPartnerName())) {
                mPartnerName = ContactHelper.getDisplayName(mMessageObject.getContactObject());
                mMessageObject.setPartnerName(mPartnerName);
            } else {
                mPartnerName = mMessageObject.getPartnerName();
            }
        }

        if (Configs.DEBUG_MODE) {
            mPartnerName = "+15550100000 - At this moment, we have identified";
        }

        return mPartnerName;
    }


    /**
     * Empty string when the message has no translation object.
     */
    public String getTargetLanguage() {
        String targetLanguage = "";
        TranslateObject translateObject = mMessageObject.getTranslateObject();
        if (translateObject != null) {
            targetLanguage = translateObject.getLanguageNameTo();
        }

        return targetLanguage;
    }

    /**
     * Maps the translation type to a localized provider label; a missing object, a null type or
     * any other type gives an empty string.
     */
    public String getTranslateProvide() {
        String providerName = "";
        TranslateObject translateObject = mMessageObject.getTranslateObject();
        if (translateObject != null) {
            TranslateType translateType = translateObject.getTranslateType();
            if (translateType != null) {
                switch (translateType) {
                case GOOGLE_TRANS:
                    providerName = mContext.getString(R.string.message_google_translator);
                    break;
                case MICROSOFT_TRANS:
                    providerName = mContext.getString(R.string.message_microsoft_translator);
                    break;
                }
            }
        }

        return providerName;
    }

    private String getTranslateButtonText() {
        return "";
    }

    /**
     * Received bubbles label the lower block as translated and sent bubbles as original; VTNONE
     * yields null, and drawTranslateTitleName then draws nothing and returns 0.
     */
    public String getTranslateTitle() {
        String transTitle = null;
        if (mViewType == ViewType.VTLEFT) {
            transTitle = mContext.getString(R.string.message_translated_str);
        } else if (mViewType == ViewType.VTRIGHT) {
            transTitle = mContext.getString(R.string.message_original_str);
        }

        return transTitle;
    }

    public void setMessageText(String messageContent) {
    }

    // --------- layout message item ---------
    private Size drawBubble(Canvas canvas, int state, int bubbleColor, String txtName, int x, int y) {
        // Draws an APART bubble whose size comes from getExtraBubbleView alone: that value plus
        // padding on each side and two tail widths make the width, and the same value plus padding
        // and the name line make the height. Returns that size and stores the bounds in
        // contentRect.
        int w = getBubbleFixedWidth();
        if (w == 0) {
            // Width budget used to decide whether the partner name has to be ellipsized.
            w = getSizeViewport(getBubbleWidthPercent());
        }
        // case youtube
        if (drawYoutube) {
            w = VIDEO_THUMB_WIDTH;
        }
        int Tw = 0, Th = 0, NTw = 0;
        if (txtName != null) {
            Size size = Theme.getPartnerNameSize(txtName);
            NTw = size.getWidth();
            if (size.getWidth() > w) {
                Tw = w;
            } else {
                Tw = size.getWidth();
            }
            // The name height plus one gap is added to the bubble height.
            Th = size.getHeight() + TEXT_H_PADDING;
        }
        int H = getExtraBubbleView();
        int mW = H + getViewPadding() * 2 + BUBBLE_ARROW_WIDTH * 2;
        int mH = H + getViewPadding() * 2 + Th;

        // Popup cells center the bubble horizontally; sent bubbles are anchored at their right
        // edge, so x moves left by the bubble width.
        if (isPopup) {
            x = (getWidth() / 2) - (mW / 2);
        } else {
            if (mViewType == ViewType.VTRIGHT) {
                x = x - mW;
            }
        }

        int modifyHeight = mH;
        // Received last-status bubbles grow by a fifth of the reaction icon height, which
        // getContentHeight also reserves room for.
        if (Configs.ICON_REACTION_ENABLE) {
            if (mViewType == ViewType.VTLEFT && mMessageObject.isLastStatusView()) {
                modifyHeight += reactionIcon.getHeight() / 5;
            }
        }

        // The path is drawn in bubble-local coordinates, so the canvas is translated to (x, y) and
        // restored right after.
        canvas.save();
        mBubblePaint.setColor(bubbleColor);
        canvas.translate(x, y);
        DirectionPath pathDirection = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT : DirectionPath.LEFT;
        mPath.drawBubblePathv2(canvas, state, mW, modifyHeight, 0,
                TAIL_RATIO, RADIUS_FACTOR, mBubblePaint, pathDirection);
        canvas.restore();

        if (Configs.DEBUG_MODE) {
            bubbleRect.set(x, y, x + mW, y + modifyHeight);
            DrawUtil.drawRect(canvas, Color.MAGENTA, bubbleRect);
            DrawUtil.drawHorizoltalLine(canvas, Color.LTGRAY, y + modifyHeight/2, getWidth());
        }

        // contentRect keeps the bubble's bounds in view coordinates after drawing.
        contentRect.set(x, y, x + mW, y + modifyHeight);

        // The spinner sits left of a sent bubble, centered on the content height.
        if ((mViewType == ViewType.VTRIGHT) && inProgressRetry) {
            int xRetryIcon = x - retryIcon.getWidth();
            int yRetryIcon = (getContentHeight() - retryIcon.getHeight()) / 2;
            showProgressSending(canvas, xRetryIcon, yRetryIcon + y);
        }

        // Text origin inside the bubble is past the tail and inner padding; a partner name pushes
        // it down by the name height and one gap.
        int sX = 0, sY = 0;
        if (txtName != null) {
            sX = x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            sY = y + TEXT_H_PADDING;
            // Passing Tw ellipsizes the name to the width budget only when the full name is wider;
            // -1 lets drawPartnerName test against the full viewport instead.
            sY += drawPartnerName(canvas, sX, sY, NTw > w ? Tw : -1, 0);
            sY += TEXT_H_PADDING;
        } else {
            sX = x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            sY = y + TEXT_H_PADDING;
        }

        if (Configs.DEBUG_MODE) {
            bubbleRect.set(sX, sY, sX + Tw, sY + modifyHeight);
            DrawUtil.drawRect(canvas, Color.BLUE, bubbleRect);
        }

        return new Size(mW, modifyHeight);
    }


    /**
     * Places the time/status line from the guide lines of the last onDraw, so it must run after
     * onDraw has set LVLine, RVLine and THLine. The given size is shrunk the way onDraw shrinks
     * mSize: width by the tail minus padding, height by one padding.
     */
    public void drawAutoStatusTime(Canvas canvas, int width, int height) {
        if (!mMessageObject.isShowTimeAndStatus()) {
            return;
        }
        Size size = new Size(width, height);
        size.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
        if (mViewType == ViewType.VTLEFT) {
            int sX = getLVLine();
            int sY = getTHLine();
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.GREEN, new Rect(sX, sY, sX + width, sY + height));
            }

            // Media cells move the line further in, two paddings from the right end and half a
            // padding up from the bottom.
            if (getMediaType()) {
                drawStatusTime(canvas,
                        sX + size.getWidth() - 2 * STATUS_TIME_PADDING,
                        sY + size.getHeight() - STATUS_TIME_PADDING / 2);
            } else {
                drawStatusTime(canvas, sX + size.getWidth(), sY + size.getHeight());
            }
        } else if (mViewType == ViewType.VTRIGHT) {
            int sX = getRVLine();
            int sY = getTHLine();
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.GREEN, new Rect(sX, sY, sX + width, sY + height));
            }

            // Sent cells measure left from RVLine: by two paddings for media, otherwise by the
            // whole shrunk width.
            if (getMediaType()) {
                drawStatusTime(canvas,
                        sX - 2 * STATUS_TIME_PADDING,
                        sY + size.getHeight() - STATUS_TIME_PADDING / 2);
            } else {
                drawStatusTime(canvas, sX - size.getWidth(), sY + size.getHeight());
            }
        }
    }


    public Rect getExtraBubbleViewRect() {
        return extraRect;
    }

    public int getLVLine() {
        return LVLine;
    }

    public int getRVLine() {
        return RVLine;
    }

    public int getTHLine() {
        return THLine;
    }

    /**
     * Stacks the title (skipped for one-link messages), the thumbnail with a centered play button
     * for video files, the description and the host line, each separated by TEXT_H_PADDING. The
     * returned size is used only for the debug rectangle in drawBubbleText.
     */
    private Size drawYoutube(Canvas canvas, SpannableString txtTitle, SpannableString txtDescription, int x, int y) {
        int W = VIDEO_THUMB_WIDTH;
        if (!mMessageObject.isOneLink()) {
            titleLayout.setCoords(x, y);
            titleLayout.draw(canvas);
            int T = titleLayout.getTop() + titleLayout.getHeight();
            y = T + TEXT_H_PADDING;
        }
        int H = y;
        // draw thumb
        if (isShowThumb) {
            photoImage.setImageCoords(x, y, VIDEO_THUMB_WIDTH, VIDEO_THUMB_HEIGHT);
            photoImage.draw(canvas);

            // The play button offset centers it in the thumb; with a 720 by 480 thumb and a 90 px
            // button it lands 315 px right and 195 px down from the thumb's corner.
            int x1 = VIDEO_THUMB_WIDTH / 2 - PLAY_BUTTON_SIZE / 2;
            int y1 = VIDEO_THUMB_HEIGHT / 2 - PLAY_BUTTON_SIZE / 2;
            if (isVideoFile) {
                playButton.setBounds(x + x1, y + y1, x + x1 + PLAY_BUTTON_SIZE,
                        y + y1 + PLAY_BUTTON_SIZE);
                playButton.draw(canvas);
            }
            H = y + VIDEO_THUMB_HEIGHT + TEXT_H_PADDING;
        }
        descriptionLayout.setCoords(x, H);
        descriptionLayout.draw(canvas);
        // The host line starts one gap below the bottom of the description.
        int S = descriptionLayout.getTop() + descriptionLayout.getHeight() + TEXT_H_PADDING;
        videoInfoLayout.setCoords(x, S);
        videoInfoLayout.draw(canvas);
        int T = titleLayout.getHeight() + descriptionLayout.getHeight() + videoInfoLayout.getHeight();
        int H1 = TEXT_H_PADDING * 2 + T;
        if (isShowThumb) {
            H1 += VIDEO_THUMB_HEIGHT + TEXT_H_PADDING;
        }

        return new Size(W, H1);
    }

    /**
     * Main renderer for text bubbles. It measures the text or preview, adds name and translation
     * heights, picks the width, draws the bubble path, then the name, the text or preview, the
     * separator, translation title, translated text and provider name. It returns the bubble size,
     * which onDraw shrinks to place time, reaction icon and board, and it sets contentRect and
     * extraRect, the area reserved for a subclass's extra view.
     */
    public Size drawBubbleText(Canvas canvas, int state, int bubbleColor, String txtName,
                               SpannableString txtMessage, int x, int y) {
        // h is half the font descent; the text block is drawn h higher than the computed top.
        int h = getLineAscentTop(mTextPaint) / 2;

        int w = getBubbleFixedWidth();
        if (w == 0) {
            w = getSizeViewport(getBubbleWidthPercent());
        }
        // case youtube
        if (drawYoutube) {
            w = VIDEO_THUMB_WIDTH;
        }
        int Sw = 0, Th = 0, Tw = 0;
        if (txtName != null) {
            Size size = Theme.getPartnerNameSize(txtName);
            Sw = size.getWidth();
            if (size.getWidth() > w) {
                Tw = w;
            } else {
                Tw = size.getWidth();
            }
            Th = size.getHeight() + TEXT_H_PADDING;
        }
        int ah;
        // In link-preview mode infoLayout references titleLayout and the height comes from
        // getYoutubeContentHeight; otherwise getTextHeightPixels rebuilds infoLayout at width w.
        if (drawYoutube) {
            infoLayout = titleLayout;
            ah = getYoutubeContentHeight(w);
        } else {
            ah = getTextHeightPixels(mTextPaint, txtMessage, w);
        }
        int Nw = Tw;
        // The translation adds its title height, two gaps, the translated text height and one gap
        // to Th, and raises the minimum width to fit the translation title and the provider label.
        if (drawTranslate && translatedLayout != null) {
            String translateTitle = getTranslateTitle();
            int nw = Theme.getTranslateTitleWidth(translateTitle);
            Th += Theme.getTranslateTitleHeight(translateTitle) + TEXT_H_PADDING * 2 + (translatedLayout.getHeight() + TEXT_H_PADDING);
            Tw = nw > Nw ? nw : Nw;
            nw = Theme.getTranslateProvideNameWidth(getTranslateProvide());
            Tw = nw > Tw ? nw : Tw;
        }
        int Infow;
        if (drawYoutube) {
            Infow = VIDEO_THUMB_WIDTH;
        } else {
            // Any percentage other than 100 uses the full budget; at 100 the widest line of the
            // original or translated text wins over the name width, e.g. lines of 180 and 240 px
            // with a 200 px name give 240. A found width is cached in maxWidthInfoLayout, which
            // getTextHeightPixels resets to -1.
            if (getBubbleWidthPercent() != 100) {
                Infow = w;
            } else {
                Infow = maxWidthInfoLayout;
                if (Infow == -1) {
                    Infow = Tw;
                    for (int i = 0; i < infoLayout.getLineCount(); i++) {
                        int l = Math.round(infoLayout.getLineWidth(i));
                        if (l > Infow) {
                            maxWidthInfoLayout = l;
                            Infow = l;
                        }
                    }
                    if (drawTranslate && translatedLayout != null) {
                        for (int i = 0; i < translatedLayout.getLineCount(); i++) {
                            int l = Math.round(translatedLayout.getLineWidth(i));
                            if (l > Infow) {
                                maxWidthInfoLayout = l;
                                Infow = l;
                            }
                        }
                    }
                }
            }
        }
        Infow = Math.round(Infow);

        // Width adds tail and padding on both sides: 240 px of text with a 30 px tail and 20 px
        // padding gives 240 + 50 * 2 = 340.
        int mW = Infow + (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) * 2;
        // Height is the text height, padding above and below, and the name/translation height.
        int mH = ah + TEXT_H_PADDING * 2 + Th;
        int H = 0;
        // check common metric
        if ((mViewType == ViewType.VTLEFT) && drawAvatar) {
            if (mH < PHOTO_HEIGHT) {
                H = (PHOTO_HEIGHT - mH) / 2;
                mH = PHOTO_HEIGHT;
            }
        }

        // check popup window
        if (isPopup) {
            x = (getWidth() / 2) - (mW / 2);
        } else {
            if (mViewType == ViewType.VTRIGHT) {
                x = x - mW;
            }
        }

        canvas.save();
        // draw bubble
        mBubblePaint.setColor(bubbleColor);
        canvas.translate(x, y);

        DirectionPath path = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT : DirectionPath.LEFT;

        int heightBubble = 0;
        // Empty text leaves out the text height and uses only the name/translation part, the extra
        // view and padding; otherwise the extra view is added below the measured height.
        if (txtMessage.length() == 0) {
            heightBubble = Th + getExtraBubbleView() + getViewPadding() * 2;
        } else {
            heightBubble = mH + getExtraBubbleView();
        }

        mPath.drawBubblePathv2(canvas, state, mW, heightBubble, 0, TAIL_RATIO,
                RADIUS_FACTOR, mBubblePaint, path);

        canvas.restore();

        if (Configs.DEBUG_MODE) {
            bubbleRect.set(x, y, x + mW, y + heightBubble);
            DrawUtil.drawRect(canvas, Color.MAGENTA, bubbleRect);
            DrawUtil.drawHorizoltalLine(canvas, Color.LTGRAY, y + heightBubble/2, getWidth());
        }

        contentRect.set(x, y, x + mW, y + heightBubble);

        if (mViewType == ViewType.VTRIGHT) {
            if (inProgressRetry) {
                int xRetryIcon = x - retryIcon.getWidth();
                int yRetryIcon = (getContentHeight() - retryIcon.getHeight()) / 2;
                showProgressSending(canvas, xRetryIcon, yRetryIcon + y);
            }
        }

        // draw username - title
        int sX = 0, sY = 0;
        if (txtName != null) {
            sX = x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            sY = y + TEXT_H_PADDING;
            // The name is ellipsized to the text width only when it is wider than the width
            // budget.
            sY += drawPartnerName(canvas, sX, sY, Sw > w ? Infow : -1, 0);
            sY += TEXT_H_PADDING;
        } else {
            sX = x + BUBBLE_ARROW_WIDTH + TEXT_W_PADDING;
            sY = y + TEXT_H_PADDING;
        }

        // check if YOUTUBE link video
        if (drawYoutube) {
            Size youtubeSize = drawYoutube(canvas, mYoutubeTitle, mYoutubeDescription, sX, sY);
            if (Configs.DEBUG_MODE) {
                bubbleRect.set(sX, sY, sX + youtubeSize.getWidth(), sY + youtubeSize.getHeight());
                DrawUtil.drawRect(canvas, Color.BLUE, bubbleRect);
            }
        } else {
            int textX;
            int textY;
            // For right-to-left text the lines sit toward the right of the w-wide layout, so the
            // layout is moved left by the unused budget (w - Infow) to keep the lines inside the
            // narrower bubble.
            if (getLayoutDirectionRTL(infoLayout)) {
                textY = sY + H - h;
                textX = sX - (w - Infow);
            } else {
                textY = sY + H - h;
                textX = sX;
            }
            // With empty text the extra rectangle starts at the text origin; otherwise setBounds
            // records where infoLayout sits, for getStaticLayout, and the extra area starts below
            // the text.
            if (txtMessage.length() == 0) {
                extraRect.set(textX, textY, textX + Infow, textY + getExtraBubbleView());
            } else {
                infoLayout.setBounds(textX, textY, textX + infoLayout.getWidth(), textY + infoLayout.getHeight());
                infoLayout.draw(canvas);
                textY += infoLayout.getHeight();
            }
            extraRect.set(textX, textY, textX + Infow, textY + getExtraBubbleView());
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.GREEN, extraRect);
            }
        }

        // The translate button line goes below the text, two gaps down, on received bubbles only.
        if (mViewType == ViewType.VTLEFT && drawTranslateBtn) {
            drawTranslateButtonText(canvas, sX, sY + ah + TEXT_H_PADDING * 2);
        }

        // Translation block: a separator one gap below the text, then the title, translated text
        // and provider name, each placed below the height the previous one returned.
        if (drawTranslate && translatedLayout != null) {
            int lineY = sY + ah;
            int fy = lineY + TEXT_H_PADDING;
            // separator between original and translated text
            DrawUtil.drawLine(canvas, mViewType == ViewType.VTLEFT ? 0xff92bac9 : Color.LTGRAY,
                    sX - TEXT_W_PADDING, fy,
                    sX + Infow + TEXT_W_PADDING, fy);

            int titleY = lineY + TEXT_H_PADDING * 2;
            int transY = titleY + drawTranslateTitleName(canvas, sX, titleY) + TEXT_H_PADDING;

            int transX;
            // Same right-to-left shift as for the original text.
            if (getLayoutDirectionRTL(translatedLayout)) {
                transX = sX - (w - Infow);
            } else {
                transX = sX;
            }

            translatedLayout.setBounds(transX, transY, transX + translatedLayout.getWidth(),
                    transY + translatedLayout.getHeight());
            translatedLayout.draw(canvas);
            int transHeight = translatedLayout.getHeight();
            drawTranslateProvideName(canvas, sX, transY + TEXT_H_PADDING + transHeight);
            // Recorded so that onDraw can push the reaction board below the provider line.
            heightTranslateProvide = Theme.getTranslateProvideNameHeight(getTranslateProvide());
        }

        if (Configs.DEBUG_MODE) {
            bubbleRect.set(sX, sY, sX + Infow, sY + ah);
            DrawUtil.drawRect(canvas, Color.BLUE, bubbleRect);
        }

        return new Size(mW, heightBubble);
    }

    /**
     * Treats a layout as right-to-left when its last line does not start at x = 0; a layout with
     * no lines asks for line -1, and any exception leaves the answer false.
     */
    private boolean getLayoutDirectionRTL(StaticLayout layout) {
        boolean isRTL = false;
        float linePositionX = 0f;
        try {
            linePositionX = layout.getLineLeft(layout.getLineCount() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (linePositionX != 0f) {
            isRTL = true;
        }
        return isRTL;
    }

    /**
     * Bottom pixel row of the last text line, baseline plus descent minus one; 0 when there is no
     * layout or no line.
     */
    private int getLineDescentBottom() {
        int bottom = 0;
        if (infoLayout == null || infoLayout.getLineCount() == 0) {
            return bottom;
        }

        int lastLine = infoLayout.getLineCount() - 1;
        int descent = infoLayout.getLineDescent(lastLine);
        int baseline = infoLayout.getLineBaseline(lastLine);

        bottom = baseline + descent - 1;

        return bottom;
    }

    /**
     * Returns the font's descent (pixels below the baseline, a positive value) truncated to int;
     * callers subtract it from layout heights or halve it to shift text.
     */
    public int getLineAscentTop(Paint paint) {
        return (int) paint.getFontMetrics().descent;
    }

    // --------- End layout message item ---------

    public int drawPartnerName(Canvas canvas, int x, int y) {
        return drawPartnerName(canvas, x, y, -1, 0);
    }

    public void drawLineBelowName(Canvas canvas, int x, int y, int width, int strokeWidth) {
        DrawUtil.drawHorizoltalLine(canvas, mLineBelowName, x, y, x + width, strokeWidth);
    }

    /**
     * Draws the name with its baseline at y + h and returns h, so callers add it to their running
     * y. With textWidth -1 the name is ellipsized only if wider than the full viewport; any other
     * width always ellipsizes to that width. A null name draws nothing and returns 0.
     */
    public int drawPartnerName(Canvas canvas, int x, int y, int textWidth, int languageType) {
        if (mPartnerName != null) {
            int h = Theme.getPartnerNameHeight(mPartnerName, languageType);
            TextPaint partnerNamePaint = (TextPaint) Theme.getPaint("textPaintPartnerName"
                    , languageType);
            if (textWidth == -1) {
                int w = getSizeViewport();
                if (Theme.getPartnerNameWidth(mPartnerName, languageType) > w) {
                    CharSequence etext = TextUtils.ellipsize(mPartnerName, partnerNamePaint, w,
                            TextUtils.TruncateAt.END);
                    canvas.drawText(etext, 0, etext.length(), x, y + h, partnerNamePaint);
                    if (Configs.DEBUG_MODE) {
                        bubbleRect.set(x, y, x + w, y + bounds.height());
                        DrawUtil.drawRect(canvas, Color.MAGENTA, bubbleRect);
                    }
                } else {
                    canvas.drawText(mPartnerName, x, y + h, partnerNamePaint);
                    if (Configs.DEBUG_MODE) {
                        bounds.set(x, y, x + bounds.width(), y + h);
                        DrawUtil.drawRect(canvas, Color.MAGENTA, bounds);
                    }
                }
            } else {

                CharSequence etext = TextUtils.ellipsize(mPartnerName, partnerNamePaint,
                        textWidth, TextUtils.TruncateAt.END);
                canvas.drawText(etext, 0, etext.length(), x, y + h, partnerNamePaint);
                if (Configs.DEBUG_MODE) {
                    bubbleRect.set(x, y, x + textWidth, y + bounds.height());
                    DrawUtil.drawRect(canvas, Color.MAGENTA, bubbleRect);
                }

            }
            return h;
        }
        return 0;
    }

    /**
     * The baseline shift comes from the getTranslateProvide label while the drawn text is
     * mTranslateProvider; returns the shift used, or 0 when mTranslateProvider is null.
     */
    public int drawTranslateProvideName(Canvas canvas, int x, int y) {
        int h = 0;
        if (mTranslateProvider != null) {
            h = Theme.getTopBaselineShift(getTranslateProvide());
            String txtName = mTranslateProvider;
            canvas.drawText(txtName, x, y + h, Theme.getPaint("textPaintTranslateProvideName"));
            if (Configs.DEBUG_MODE) {
                int w = Theme.getTranslateProvideNameWidth(getTranslateProvide());
                bounds.set(x, y, x + w, y + h);
                DrawUtil.drawRect(canvas, Color.RED, bounds);
            }
        }

        return h;
    }

    /**
     * Draws the button label at its top baseline shift and returns that shift.
     */
    public int drawTranslateButtonText(Canvas canvas, int x, int y) {
        int h = 0;
        String text = getTranslateButtonText();
        h = Theme.getTopBaselineShift(text);
        canvas.drawText(text, x, y + h, Theme.getPaint("textPaintTranslateButtonName"));

        if (Configs.DEBUG_MODE) {
            int w = Theme.getTranslateProvideNameWidth(text);
            bounds.set(x, y, x + w, y + h);
            DrawUtil.drawRect(canvas, Color.RED, bounds);
        }

        return h;
    }

    /**
     * Draws the translation title at y plus its height with the translation title paint and
     * returns that height.
     */
    public int drawTranslateTitleName(Canvas canvas, int x, int y) {
        int h = 0;
        String txtTitle = getTranslateTitle();
        if (txtTitle != null) {
            h = Theme.getTranslateTitleHeight(txtTitle);
            canvas.drawText(txtTitle, x, y + h, mTextTranlsTitlePaint);
            if (Configs.DEBUG_MODE) {
                int w = Theme.getTranslateTitleWidth(txtTitle);
                bounds.set(x, y, x + w, y + h);
                DrawUtil.drawRect(canvas, Color.RED, bounds);
            }
        }
        return h;
    }

    /**
     * Draws the centered day label with thin lines running out to both sides and returns the
     * height of its box, which onDraw adds to its running offset. The box is the text bounds
     * widened by TIMELINE_W_PADDING each side and given Theme's fixed timeline height plus
     * vertical padding, the same amount onMeasure reserves. A null label draws nothing and returns
     * 0.
     */
    public int drawTimeLine(Canvas canvas, int y, String txtTimeLine) {
        if (isPopup) {
            SCALE_FONTSIZE_SYSTEM = 1f;
        }
        if (txtTimeLine != null) {
            Paint paintTime = Theme.getPaint("textPaintTimelineName");
            // line center vertically
            float Hy = paintTime.descent() - paintTime.ascent();
            float dY = Hy / 2 - paintTime.descent();

            paintTime.getTextBounds(txtTimeLine, 0, txtTimeLine.length(), bounds);
            int x = MetricUtils.getScreenWidth() / 2 - (bounds.width() / 2);
            // getTextBounds gives a top that is negative relative to the baseline, so offsetting
            // by y - top puts the box top exactly at y.
            bounds.offset(x, y - bounds.top);
            bounds.left = bounds.left - TIMELINE_W_PADDING;
            bounds.right = bounds.right + TIMELINE_W_PADDING;
            bounds.bottom = bounds.top + Theme.getVisibleTimeLineHeight() + TIMELINE_H_PADDING * 2;

            paintTime.setStyle(Paint.Style.FILL);
            paintTime.setColor(Color.TRANSPARENT);
            RectF rectF = new RectF(bounds);
            canvas.drawRoundRect(rectF, TIMELINE_RADIUS_FACTOR, TIMELINE_RADIUS_FACTOR, paintTime);

            // draw left line
            DrawUtil.drawHorizoltalLine(canvas, 0xffaaa6a1, x - TIMELINE_W_PADDING,
                    bounds.centerY(), PADDING_COMMON, 1);
            // draw right line
            DrawUtil.drawHorizoltalLine(canvas, 0xffaaa6a1, bounds.right, bounds.centerY(),
                    getWidth() - PADDING_COMMON, 1);

            // paintTime comes from Theme and is shared, so its style and color are overwritten on
            // each call.
            paintTime.setColor(Color.parseColor("#424242"));
            int H = (int) (bounds.centerY() + dY);
            canvas.drawText(txtTimeLine, x, H, paintTime);

            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.RED, bounds);
            }
            return bounds.height();
        }
        return 0;
    }

    public int getSizeViewport() {
        return getSizeViewport(100);
    }

    /**
     * Width left for bubble content: screen width minus outer and text padding on both sides, the
     * avatar, the avatar gap, one tail width and the widest time label. For example 1080 - ((18 +
     * 20) * 2 + (85 + 6 + 30) + 120) = 763, and 80 percent of that is 610.
     */
    public int getSizeViewport(int percent) {
        int statusWidth = getStatusTimeMaxWidth();
        int screenWidth = MetricUtils.getScreenWidth();
        int size = screenWidth - ((PADDING_COMMON + TEXT_H_PADDING) * 2 +
                (PHOTO_WIDTH + AVATAR_PADDING + BUBBLE_ARROW_WIDTH) + statusWidth);
        return percent == 100 ? size : Math.round((size * percent) / 100);
    }

    /**
     * Measures a sample time label (with a suffix in 12-hour mode) and adds padding, so the
     * reserved width follows the time format and the time text size.
     */
    private int getStatusTimeMaxWidth() {
        String t = "00:00";
        if (!DateFormat.is24HourFormat(getContext())) {
            t = "00:00 MM";
        }

        timePaint.getTextBounds(t, 0, t.length(), bounds);
        return bounds.width() + STATUS_TIME_PADDING;
    }

    /**
     * Width of a sample time, or of a sample time plus the sending label when status is drawn; 0
     * when neither time nor status is drawn.
     */
    public int getMessageTimeWidth() {
        if (drawMessageTime || drawMessageStatus) {
            String text = "";
            if (drawMessageTime) {
                text = getResources().getString(R.string.message_status_sending_time_sample_format);
            }
            if (drawMessageStatus) {
                text = getResources().getString(R.string.message_status_sending_time_sample_format)
                        + getResources().getString(R.string.message_status_sending);
            }
            timePaint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.width();
        } else {
            return 0;
        }
    }

    public boolean hasCaption() {
        return false;
    }

    public boolean isDraw2Line() {
        return true;
    }

    /**
     * True for media cells in subclasses; drawStatusTime then shifts the line and draws white
     * text, with a rounded background when there is no caption.
     */
    public boolean getMediaType() {
        return false;
    }

    private int getLayoutAlphaStatus() {
        int alpha = TRANSPARENT;
        return alpha;
    }

    /**
     * Enables hit testing of reactionRect on ACTION_DOWN; drawing the icon depends on
     * ICON_REACTION_ENABLE and isLastStatusView instead.
     */
    public boolean drawReactionIcon = false;

    public void setShowReactionIcon(boolean show) {
        drawReactionIcon = show;
    }

    private void printLogMessageObj(String id, MessageObject messageObject, boolean drawTimeLine,
                                    boolean drawMsgTime) {
        String msgId = messageObject.getMessageId();
        String msgContent = messageObject.getMessageContentBodyObject().getMessageContent();
        ZippiLog.i(String.format("=====> %s %s - id: %s, content: %s, drawTimeLine: %b, drawMsgTime: %b",
                mMessageTimeText, id, msgId, msgContent, drawTimeLine, drawMsgTime));
    }


    public void onResendMessage() {
    }

    public void onClick() {
    }

    /**
     * Called by CheckForLongPress; in debug mode it opens the message dialog instead of calling
     * the delegate.
     */
    public void onLongPress() {
        if (Configs.DEBUG_MODE) {
            showMessageDialog();
        } else {
            if (mMessageItemDelegate != null) {
                mMessageItemDelegate.didLongClick(this);
            }
        }
    }

    // --------- convert text to span ---------

    public int getTextHeightPixels(TextPaint paint,
                                   Spannable text, Layout.Alignment align, int textWidth) {
        // Builds infoLayout at the given width through LayoutCache and resets maxWidthInfoLayout
        // so that the next drawBubbleText recomputes the widest line; returns the layout height
        // minus the font descent.
        long sTime = System.nanoTime();
        infoLayout = LayoutCache.getInstance().createLayoutFor(text, paint, textWidth);
        maxWidthInfoLayout = -1;
        if (Configs.DEBUG_MODE) {
            long eTime = System.nanoTime();
            LogUtil.println("======> StaticLayout - text: " + text + " , Took: "
                    + (eTime - sTime) / 1000000 + " ms");
        }

        return infoLayout.getHeight() - getLineAscentTop(paint);
    }


    public int getTextHeightPixels(TextPaint paint, Spannable spannable, int textWidth) {
        return getTextHeightPixels(paint, spannable, Layout.Alignment.ALIGN_NORMAL, textWidth);
    }

    // --------- end convert text to span ---------

    public int getYoutubeContentHeight(int width) {
        // Rebuilds title, description and host layouts at the given width and sums title plus a
        // gap (unless one-link), thumb plus a gap when shown, then description, host line and one
        // gap. With a null title or description it returns 0 and leaves the layouts as they were;
        // title and description share the title paint.
        int height = 0;
        if (mYoutubeTitle != null && mYoutubeDescription != null) {
            TextPaint titlePaint = (TextPaint) Theme.getPaint("textPaintTitleName");
            titleLayout = LayoutCache.getInstance().createLayoutFor(mYoutubeTitle, titlePaint, width);
            descriptionLayout = LayoutCache.getInstance().createLayoutFor(mYoutubeDescription, titlePaint, width);
            TextPaint videoInfoPaint = (TextPaint) Theme.getPaint("textPaintVideoInfoName");
            String parseUrl = mMessageObject.getParseLinkObject().getParseUrl();
            videoInfoLayout = LayoutCache.getInstance().createLayoutFor(TextFormatter.wwwHost(parseUrl),
                    videoInfoPaint, width);
            if (!mMessageObject.isOneLink) {
                height = titleLayout.getHeight() + TEXT_H_PADDING;
            }
            if (isShowThumb) {
                height += VIDEO_THUMB_HEIGHT + TEXT_H_PADDING;
            }
            height += descriptionLayout.getHeight() + videoInfoLayout.getHeight() + TEXT_H_PADDING;
        }
        return height;
    }

    /**
     * Draws the cell from top to bottom: optional timeline, a layer for sent cells, then a
     * received bubble beside the avatar or a sent bubble against the right edge, followed by
     * time/status, reaction icon, reaction board and the highlight when selected. It sets the
     * guide lines and viewRect that touch handling uses, so taps only register after a first draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        long sTime = System.nanoTime();

        if (Configs.DEBUG_MODE) {
            DrawUtil.drawHorizoltalLine(canvas, PADDING_GROUP , width);
            DrawUtil.drawHorizoltalLine(canvas, height - PADDING_GROUP, width);
        }

        // offset is the running y of the next element, starting one group padding below the top.
        int offset = PADDING_GROUP;
        if (drawTimeLine && mTimeLineText != null) {
            offset += drawTimeLine(canvas, offset, mTimeLineText);
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawHorizoltalLine(canvas, offset, width);
            }
        } else {
            // Without a timeline THLine starts at the group padding; with one, it is set later
            // from offset.
            THLine = PADDING_GROUP;
        }

        // Same padding as tailPadding in onMeasure, so the drawn content stays inside the measured
        // height.
        if (drawArrow && !drawTimeLine) {
            THLine += EXTRA_PADDING_TOP;
            offset += EXTRA_PADDING_TOP;
        }

        // viewRect is emptied on each bind and captured on the first draw after it, covering the
        // cell below the timeline; it is the area that takes taps and gets the highlight.
        if (viewRect.isEmpty()) {
            viewRect.set(0, offset - PADDING_GROUP, width, height);
        }

        // Unselected sent cells draw onto a layer saved with getLayoutAlphaStatus's alpha, which
        // is full alpha in this class.
        if (mViewType == ViewType.VTRIGHT && !isSelected) {
            int alpha = getLayoutAlphaStatus();
            drawMaskingLayer(canvas, viewRect, alpha);
        }

        if (mViewType == ViewType.VTLEFT) {
            // draw icon avatar when left view
            int xPadding = PADDING_COMMON;
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawVerticalLine(canvas, xPadding, height);
            }
            if (drawAvatar) {
                mImageAvatar.setImageCoords(xPadding, offset, PHOTO_WIDTH, PHOTO_HEIGHT);
                mImageAvatar.draw(canvas);


                if (Configs.DEBUG_MODE) {
                    DrawUtil.drawRect(canvas, Color.RED, DrawUtil.makeRect(xPadding,
                            offset, xPadding + PHOTO_WIDTH, offset + PHOTO_HEIGHT));
                }
            }

            // The bubble's left line is the padding twice plus the avatar width, pulled back by
            // the tail and avatar gap so the tail meets the avatar; with 18 px padding, an 85 px
            // avatar, a 30 px tail and a 6 px gap it is 18 + 18 + 85 - 30 - 6 = 85.
            LVLine = xPadding + xPadding + PHOTO_WIDTH - BUBBLE_ARROW_WIDTH - AVATAR_PADDING;
            THLine = offset;

            if (Configs.DEBUG_MODE) {
                DrawUtil.drawVerticalLine(canvas, Color.BLUE, LVLine, height);
            }

            if (getMessageText() != null) {
                // THLine moves below the name so later content starts under it.
                if (drawPartnerName && mPartnerName != null) {
                    Size size = Theme.getPartnerNameSize(mPartnerName);
                    THLine += size.getHeight() + TEXT_H_PADDING;
                }

                int arrowState = drawArrow ? 1 : 0;
                // APART bubbles are sized from the extra view alone through drawBubble; all other
                // states go through drawBubbleText.
                if (getBubbleState() == BubbleState.APART) {
                    mSize = drawBubble(canvas, arrowState, LBUBBLE_BG_COLOR, mPartnerName, LVLine, offset);

                } else {
                    if (getMessageText() != null) {
                        mSize = drawBubbleText(canvas, arrowState, LBUBBLE_BG_COLOR,
                                mPartnerName, getMessageText(), LVLine, offset);
                    }
                }
                // mSize is shrunk in place to give the anchor for the status line and reaction
                // icon: width by the tail minus padding, height by one padding, so 340 by 120
                // becomes 328 by 102 with a 30 px tail and 18 px padding.
                mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);

                if (Configs.ICON_REACTION_ENABLE) {
                    if (mMessageObject.isLastStatusView()) {
                        // The icon sits offsetReaction above the bubble top and its right edge
                        // offsetReaction past the anchor width minus TEXT_H_PADDING; a 60 px icon
                        // with 2 dp = 6 px gives offsetReaction 12 + 6 = 18.
                        int offsetReaction = reactionIcon.getWidth() / 5
                                + MetricUtils.dpFToPx(2);
                        int reactionIconLeft = LVLine + mSize.getWidth()
                                + offsetReaction
                                - TEXT_H_PADDING
                                - reactionIcon.getWidth();
                        int reactionIconTop = offset - offsetReaction;
                        reactionRect.set(
                                reactionIconLeft,
                                reactionIconTop,
                                reactionIconLeft + reactionIcon.getWidth(),
                                reactionIconTop + reactionIcon.getHeight()
                        );
                        if (Configs.DEBUG_MODE) {
                            DrawUtil.drawRect(canvas, Color.GREEN, reactionRect);
                        }
                        canvas.drawBitmap(reactionIcon, reactionRect.left, reactionRect.top, null);
                    }
                }

                if (isDrawStatusTime()) {
                    drawStatusTime(canvas, LVLine + mSize.getWidth(), offset + mSize.getHeight());
                }

                // The reaction board goes below the bubble, the provider line and one and a half
                // gaps, starting just past the tail.
                int x = LVLine + BUBBLE_ARROW_WIDTH;
                int y = offset + mSize.getHeight() + TEXT_H_PADDING + heightTranslateProvide + TEXT_H_PADDING / 2;
                drawReactionView(canvas, x, y, mViewType);
                if (isSelected) {
                    canvas.drawRect(viewRect, mHighlightPaint);
                }
            } else if (drawPartnerName) {
                if (Configs.DEBUG_MODE) {
                    DrawUtil.drawVerticalLine(canvas, Color.MAGENTA, LVLine + BUBBLE_ARROW_WIDTH, height);
                }
                int h = drawPartnerName(canvas, LVLine + BUBBLE_ARROW_WIDTH, THLine);
                THLine += h + TEXT_H_PADDING;
            }
        } else if (mViewType == ViewType.VTRIGHT) {
            int xPadding = PADDING_COMMON;
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawVerticalLine(canvas, width - xPadding, height);
            }

            if (drawAvatar) {
                if (Configs.DEBUG_MODE) {
                    ZippiLog.i("======> PHOTO_HEIGHT - org: " + Math.round(MetricUtils.dpToPx(40.67f)));
                    ZippiLog.i("======> PHOTO_WIDTH - org: " + Math.round(MetricUtils.dpToPx(40.67f)));
                    ZippiLog.i("======> PHOTO_HEIGHT - req: " + PHOTO_HEIGHT);
                    ZippiLog.i("======> PHOTO_WIDTH - req: " + PHOTO_WIDTH);
                }
            }

            // Sent bubbles grow leftward from this right edge.
            RVLine = width - xPadding;
            THLine = offset;
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawVerticalLine(canvas, Color.BLUE, RVLine, height);
            }

            if (getMessageText() != null) {
                int arrowState = drawArrow ? 4 : 0;
                if (getBubbleState() == BubbleState.APART) {
                    mSize = drawBubble(canvas, arrowState, RBUBBLE_BG_COLOR, null, RVLine, offset);

                } else {
                    if (getMessageText() != null) {
                        mSize = drawBubbleText(canvas, arrowState, RBUBBLE_BG_COLOR,
                                null, getMessageText(), RVLine, offset);
                    }
                }
                mSize.offset(-BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);

                // The time line for sent cells is anchored at the left end of the shrunk width.
                int x = RVLine - mSize.getWidth();
                if (isDrawStatusTime()) {
                    drawStatusTime(canvas, x, offset + mSize.getHeight());
                }

                int dx = RVLine - BUBBLE_ARROW_WIDTH;
                int dy = offset + mSize.getHeight() + TEXT_H_PADDING + heightTranslateProvide + TEXT_H_PADDING / 2;
                drawReactionView(canvas, dx, dy, mViewType);
                if (isSelected) {
                    canvas.drawRect(viewRect, mHighlightPaint);
                }
            }
        }

        if (Configs.DEBUG_MODE) {
            long eTime = System.nanoTime();
            LogUtil.println("====> onDraw - Id: " + mMessageObject.getMessageId() + " , Took: "
                    + (eTime - sTime) / 1000000 + " ms");
        }
    }


    /**
     * Saves an offscreen layer over r2 with the given alpha; whatever is drawn afterwards is
     * blended in at that alpha when the canvas restores the layer.
     */
    @SuppressLint("RestrictedApi")
    private void drawMaskingLayer(Canvas canvas, Rect r2, int alpha) {
        CanvasCompat.saveLayerAlpha(canvas, new RectF(r2), alpha);
    }


    /**
     * Height is built here, not taken from the spec: content height plus the timeline box, a name
     * row (and a group padding when there is no text), the tail padding, the reaction board when
     * shown as text, and a group padding top and bottom. Width is the spec size and a GONE view
     * measures 0 high. Each part matches an offset onDraw adds, so a change to one must be made in
     * the other.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long sTime = System.nanoTime();
        final int Y = 0;
        int tlinePadding = drawTimeLine ? Theme.getVisibleTimeLineHeight() + TIMELINE_H_PADDING * 2 : Y;
        int contentHeight = getContentHeight();
        int partnerHeight = 0;
        if (mViewType == ViewType.VTLEFT) {
            if (drawPartnerName) {
                partnerHeight = Theme.getPartnerNameHeight(mPartnerName) + TEXT_H_PADDING;
                if (getMessageText() == null) {
                    partnerHeight += PADDING_GROUP;
                }
            } else {
                // Without a name row an avatar forces at least its own height, as drawBubbleText
                // does when drawing.
                if (drawAvatar) {
                    if (contentHeight < PHOTO_HEIGHT) {
                        contentHeight = PHOTO_HEIGHT;
                    }
                }
            }
        }

        int tailPadding = !drawArrow || drawTimeLine ? Y : EXTRA_PADDING_TOP;

        contentHeight += tlinePadding + partnerHeight + tailPadding;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentHeight;

        if (reactionViewType() == ViewTypeRoundedBoard.TYPE_TEXT
                && mMessageObject.isShowReactionView()) {
            height += reactionView.getHeight() + TEXT_H_PADDING;
        }

        height += PADDING_GROUP * 2;
        setMeasuredDimension(width, getVisibility() == GONE ? 0 : height);

        if (Configs.DEBUG_MODE) {
            long eTime = System.nanoTime();
            LogUtil.println("====> onMeasure - Id: " + mMessageObject.getMessageId() + " , Took: "
                    + (eTime - sTime) / 1000000 + " ms");
        }
    }

    /**
     * Kept by setSelected and read by onDraw to draw the highlight.
     */
    public boolean isSelected = false;
    public Rect bubbleRect = new Rect();
    /**
     * Decides whether the preview reserves and draws the thumbnail.
     */
    public boolean isShowThumb = false;

    /**
     * Stores the flag in this class's own field and redraws; onDraw's highlight is what reflects
     * it.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    public void resetView() {
    }

    /**
     * Returns the first layout whose recorded bounds contain the point, checking original text,
     * translation, title and description in that order, or null; bounds are those set by the last
     * draw.
     */
    public StaticLayoutExt getStaticLayout(int x, int y) {
        if (infoLayout != null && infoLayout.getBounds() != null) {
            if (infoLayout.getBounds().contains(x, y)) {
                return infoLayout;
            }
        }

        if (translatedLayout != null && translatedLayout.getBounds() != null) {
            if (translatedLayout.getBounds().contains(x, y)) {
                return translatedLayout;
            }
        }

        if (titleLayout != null && titleLayout.getBounds() != null) {
            if (titleLayout.getBounds().contains(x, y)) {
                return titleLayout;
            }
        }
        if (descriptionLayout != null && descriptionLayout.getBounds() != null) {
            if (descriptionLayout.getBounds().contains(x, y)) {
                return descriptionLayout;
            }
        }
        return null;
    }

    /**
     * Popup views fall back to default View handling. Otherwise touches are handled only when a
     * message is bound and the menu listener is absent or answers isSelectionMode() true, as it does
     * for the content of the views that extend this one (an ordinary chat). Returning true on
     * ACTION_DOWN is what keeps the later MOVE and UP events coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }

        if (mMessageObject != null
                && (mIMessageListener == null || mIMessageListener.isSelectionMode())) {
            // Coordinates are view-local, truncated to ints for the rectangle tests.
            int px = (int) event.getX();
            int py = (int) event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The order sets priority where targets overlap: reaction icon, avatar, preview
                // thumb, reaction board, then the whole cell.
                if (drawReactionIcon && ptInRect(reactionRect, px, py)) {
                    reationIconPressed = true;
                    return true;
                } else if (drawAvatar && mImageAvatar.isInsideImage(px, py)) {
                    avatarPressed = true;
                    return true;
                } else if (drawYoutube && photoImage.isInsideImage(px, py)) {
                    youtubePressed = true;
                    return true;
                } else if (mMessageObject.isShowReactionView()
                        && reactionView.isInsideSeenListView(px, py)) {
                    reactionviewPressed = true;
                    return true;
                } else if (ptInRect(viewRect, px, py)) {
                    if (isPopup) {
                        return false;
                    }
                    longPress = false;
                    // Only a press on the cell body arms the long-press timer; longPress is
                    // cleared so an earlier long press does not block this tap.
                    startCheckLongPress();
                    viewPressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving off a pressed target drops it; viewPressed is not cleared by moving, so a
                // drag that stays in the cell can still end as a tap.
                if (reationIconPressed && drawReactionIcon && !ptInRect(reactionRect, px, py)) {
                    reationIconPressed = false;
                } else if (avatarPressed && drawAvatar && !mImageAvatar.isInsideImage(px, py)) {
                    avatarPressed = false;
                } else if (youtubePressed && drawYoutube && !photoImage.isInsideImage(px, py)) {
                    youtubePressed = false;
                } else if (reactionviewPressed && !reactionView.isInsideSeenListView(px, py)) {
                    reactionviewPressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also comes as a synthetic event from CheckForLongPress; the following UP
                // then finds longPress set and reports no tap.
                cancelCheckLongPress();
                if (reationIconPressed) {
                    reationIconPressed = false;
                } else if (avatarPressed) {
                    avatarPressed = false;

                } else if (youtubePressed) {
                    youtubePressed = false;

                } else if (reactionviewPressed) {
                    reactionviewPressed = false;

                }
                break;
            case MotionEvent.ACTION_UP:
                cancelCheckLongPress();
                // UP performs the pressed target's action; for the reaction icon it only plays the
                // click sound.
                if (reationIconPressed) {
                    reationIconPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                } else if (avatarPressed) {
                    avatarPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    didPressedUserAvatar();
                } else if (youtubePressed) {
                    youtubePressed = false;
                    // The URL opened is the parsed full link when non-empty, otherwise the
                    // message's parse URL.
                    String url = "";
                    if (mMessageObject != null) {
                        if (mMessageObject.getParseLinkObject() != null
                                && !TextUtils.isEmpty(mMessageObject.getParseLinkObject().getFullLinkUrl())) {
                            url = mMessageObject.getParseLinkObject().getFullLinkUrl();
                        } else {
                            url = mMessageObject.getParseUrl();
                        }
                    }
                    Utils.openUrl(getContext(), url);
                } else if (reactionviewPressed) {
                    reactionviewPressed = false;
                    if (mMessageItemDelegate != null) {
                        mMessageItemDelegate.didReactionViewClick(mMessageObject);
                    }
                } else if (viewPressed && !longPress) {
                    viewPressed = false;
                    if (mOnUpdateStatusListener != null) {
                        // The listener gets the opposite of the current flags; the view itself
                        // does not change them here.
                        boolean visibleTimeline = !mMessageObject.isShowTimeAndStatus();
                        boolean showReactionIcon = !mMessageObject.isShowReactionView();
                        mOnUpdateStatusListener.onUpdateShowTimeAndStatus(visibleTimeline,
                                showReactionIcon);
                    }
                }

                break;
            }

            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Two-stage timer: CheckForTap runs after the tap timeout and posts CheckForLongPress for the
     * rest of the long-press timeout, so with 100 ms and 500 ms timeouts the second stage waits
     * 400 ms. A call while a check is pending is ignored.
     */
    public void startCheckLongPress() {
        if (checkingForLongPress) {
            return;
        }

        checkingForLongPress = true;
        if (pendingCheckForTap == null) {
            pendingCheckForTap = new CheckForTap();
        }
        postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
    }

    /**
     * The flag is cleared first, so a CheckForLongPress that is already due finds it false and
     * does nothing.
     */
    public void cancelCheckLongPress() {
        checkingForLongPress = false;
        if (pendingCheckForLongPress != null) {
            removeCallbacks(pendingCheckForLongPress);
        }
        if (pendingCheckForTap != null) {
            removeCallbacks(pendingCheckForTap);
        }
    }

    /**
     * The own (right) avatar opens the account profile screen. A received avatar opens the contact
     * profile when the contact has a positive id; otherwise a confirm dialog offers to add the
     * contact's first phone number, shown only when mContext is an Activity, through
     * BaseActivityWithApplication.
     */
    private void didPressedUserAvatar() {
        if (mViewType == ViewType.VTRIGHT) {
            Activity activity = (Activity) mContext;
            Intent ii = new Intent(getContext(), TopMenuSlidingSettingsActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("IsStartAccountProfile", true);
            ii.putExtras(b);
            activity.startActivity(ii);
        } else if (mViewType == ViewType.VTLEFT) {
            if (mMessageObject.getContactObject() != null && mMessageObject.getContactObject().getId() > 0) {
                if (mContext != null) {
                    Utils.openContactProfile(mContext, mMessageObject.getContactObject());
                }
            } else {
                if (mContext == null || isVodiAdmin)
                    return;

                String strTitle = getResources().getString(R.string.common_confirmation_str);
                String strMessage = getResources().getString(R.string.calllog_content_dialog_add_contact_str);
                String yesButton = getResources().getString(R.string.custom_dialog_button_yes_str);
                String noButton = getResources().getString(R.string.custom_dialog_button_no_str);

                final ConfirmDialog iDialog = ConfirmDialog.newInstance(strTitle, strMessage, false, yesButton, noButton);
                if (mContext instanceof Activity) {
                    iDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isOK) {
                            if (isOK) {
                                if (mMessageObject != null && mMessageObject.getContactObject() != null &&
                                        mMessageObject.getContactObject().getListPhone().size() > 0) {
                                    ContactHelper.insertContactIntent("", mMessageObject.getContactObject().getListPhone().get(0), (Activity) mContext, 1011);
                                }
                            }
                            // The dialog hides itself after either answer.
                            iDialog.hideFromActivity((BaseActivityWithApplication) mContext);
                        }
                    });
                    iDialog.showFromActivity((BaseActivityWithApplication) mContext);
                }
            }
        }
    }

    /**
     * Half-open test on the rectangle widened by EXTEND_VIEW_TOUCH on every side; empty or
     * inverted rectangles never match. For left 100, right 200 and 12 px slop, x from 88 up to 211
     * counts.
     */
    public boolean ptInRect(final Rect viewRect, int px, int py) {
        int l = viewRect.left;
        int r = viewRect.right;
        int t = viewRect.top;
        int b = viewRect.bottom;
        int d = EXTEND_VIEW_TOUCH;
        if (l < r && t < b) {
            if (px >= l - d && px < r + d && py >= t - d && py < b + d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after the full long-press delay and acts only if checking is still on, the view has a
     * parent and no newer press has started, which pressCount shows. It sends itself a synthetic
     * CANCEL to drop any pressed target, gives haptic feedback, calls onLongPress and sets
     * longPress.
     */
    class CheckForLongPress implements Runnable {
        public int currentPressCount;

        @Override
        public void run() {
            if (checkingForLongPress && getParent() != null && currentPressCount == pressCount) {
                checkingForLongPress = false;

                MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                BaseItemView.this.onTouchEvent(event);
                event.recycle();

                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                onLongPress();
                longPress = true;
            }
        }
    }

    /**
     * Stamps the long-press runnable with a new press number and schedules it for the remaining
     * time; the same runnable instance is reused across presses.
     */
    private final class CheckForTap implements Runnable {
        @Override
        public void run() {
            if (pendingCheckForLongPress == null) {
                pendingCheckForLongPress = new CheckForLongPress();
            }
            pendingCheckForLongPress.currentPressCount = ++pressCount;
            postDelayed(pendingCheckForLongPress,
                    ViewConfiguration.getLongPressTimeout() - ViewConfiguration.getTapTimeout());
        }
    }

    public MessageObject getMessageObject() {
        return mMessageObject;
    }

    public void setDeliveryStatusText(String status) {
        mDeliveryStatusText = status;
    }

    public ViewType getViewType() {
        ViewType viewType = ViewType.VTNONE;
        if (mMessageObject != null) {
            if (mMessageObject.getIsReceiver() == 0) {
                viewType = ViewType.VTRIGHT;
            } else if (mMessageObject.getIsReceiver() == 1) {
                viewType = ViewType.VTLEFT;
            }
        }
        return viewType;
    }

    /**
     * The bound message; most methods dereference it, so they must run after updateMessageUI,
     * while onTouchEvent checks it for null.
     */
    public MessageObject mMessageObject;
    public Size mSize;

    // content data
    public String mMessageTimeText; // use for time text view
    public int mDeliveryStatusTextColor;
    /**
     * Starts empty so getPartnerName loads it; updateMessageUI sets it to null when no name is
     * shown.
     */
    public String mPartnerName = "";
    public String mTimeLineText;

    public int mLineBelowName;

    /**
     * Hit rectangles refreshed while drawing: reactionRect by the reaction icon, extraRect for a
     * subclass's extra view, viewRect once per bind, contentRect for the last bubble.
     */
    public Rect reactionRect = new Rect();
    public Rect extraRect = new Rect();
    public Rect viewRect = new Rect();
    public Rect contentRect = new Rect();

    public void updateSeenData(List<MessageSeenObject> list) {
        if (reactionView != null) {
            reactionView.setSeenList(list);
        }
    }

    /**
     * True when the message has at least one seen entry.
     */
    public boolean isShowSeenList() {
        if (mMessageObject.getMessageSeenObjects() != null &&
                mMessageObject.getMessageSeenObjects().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * A message counts as a group message when its group id is non-empty.
     */
    public boolean isGroup() {
        return !TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject().getGroupId());
    }

    public RoundedBoard reactionView;

    /**
     * Binds a message and its layout flags and must run before measure and draw. It clears
     * drawTranslate and drawYoutube, so code that enables them has to run afterwards. It resets
     * the path, viewRect and provider height, loads the name only when shown, formats timeline and
     * delivery time, loads the avatar for received non-popup cells, and gives the seen list to the
     * reaction board.
     */
    public void updateMessageUI(MessageObject msgObject
            , boolean timeline
            , boolean showMessageStatus
            , boolean showMessageTime
            , boolean showAvatar
            , boolean showPartnerName
            , boolean isPopup
            , boolean isUpdateTime) {
        mMessageObject = msgObject;
        this.isPopup = isPopup;

        // Sticker parsing runs only for messages not marked by isIsFetchData.
        if (!mMessageObject.isIsFetchData()) {
            MessageUtil.parseStickerIfNeed(mMessageObject);
        }

        drawTimeLine = timeline;
        drawAvatar = showAvatar;
        drawArrow = showAvatar;
        drawMessageStatus = showMessageStatus;
        drawMessageTime = showMessageTime;
        drawPartnerName = showPartnerName && drawAvatar;
        drawTranslate = false;
        drawYoutube = false;

        mViewType = getViewType();
        // Popup cells show the name whenever it is requested, even without an avatar.
        if ((drawPartnerName && drawAvatar) || (isPopup && showPartnerName)) {
            mPartnerName = getPartnerName();
        } else {
            mPartnerName = null;
        }

        long sTime = System.nanoTime();

        if (drawTimeLine) {
            bindingTimeline();
        }

        if (mViewType == ViewType.VTLEFT && !isPopup && drawAvatar) {
            bindingAvatarView();
        }
        bindingDeliveryTime(isUpdateTime);

        mPath.reset();
        // Emptying viewRect makes the next onDraw capture it again for the new content's height.
        viewRect.setEmpty();
        reactionView.setSeenList(mMessageObject.getMessageSeenObjects());

        heightTranslateProvide = 0;

        if (Configs.DEBUG_MODE) {
            printLogMessageObj("updateMessageUI", mMessageObject, drawTimeLine, drawMessageTime);
            LogUtil.println("====> drawPartnerName: " + drawPartnerName + ", name: " + mPartnerName );
            long eTime = System.nanoTime();
            LogUtil.println("====> updateMessageUI - Id: " + mMessageObject.getMessageId() + " , Took: "
                    + (eTime - sTime) / 1000000 + " ms");
        }
    }

    /**
     * Skips the invite, join, leave and title-change types listed, which keep whatever image the
     * receiver already holds; other received messages get the launcher icon for the admin account,
     * the contact's photo for a contact with a positive id, or the shared placeholder.
     */
    private void bindingAvatarView() {
        if (mMessageObject.getMessageContentBodyObject().getMediaType()
                != MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode()
                && mMessageObject.getMessageContentBodyObject().getMediaType()
                != MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()
                && mMessageObject.getMessageContentBodyObject().getMediaType()
                != MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()
                && mMessageObject.getMessageContentBodyObject().getMediaType()
                != MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode()
                && mMessageObject.getMessageContentBodyObject().getMediaType()
                != MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()
                && mMessageObject.getMessageContentBodyObject().getMediaType()
                != MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()
                && mViewType == ViewType.VTLEFT) {
            if (isVodiAdmin) {
                Bitmap avatarBitmap = BitmapImageCache.getInstance()
                        .putBitmap(getResources(), R.drawable.ic_launcher);
                mImageAvatar.setImageBitmap(avatarBitmap);
            } else {
                ContactObject contactObject = mMessageObject.getContactObject();
                if (contactObject != null && contactObject.getId() > 0) {
                    mImageAvatar.setImage(contactObject, null, null,
                            PHOTO_WIDTH, null, null);
                } else {
                    mImageAvatar.setImageBitmap(ImageFetcher.contactAvatarPlaceholder);
                }
            }
        }
    }

    /**
     * Formats the delivery time once and caches it on the message; a message without a delivery
     * date gets the current time, formatted. For sent messages it also rebuilds status text, icon
     * and color. Trimming happens after caching, so only mMessageTimeText is trimmed.
     */
    private void bindingDeliveryTime(boolean updateReactionUI) {
        // format delivery time & status information
        if (TextUtils.isEmpty(mMessageObject.getDeliveryTimeStr())) {
            String dateFormat = DateUtils.getDatePattern(false, true);
            if (mMessageObject.getDeliveryDate() > 0) {
                mMessageTimeText = DateUtils.formatDate(mMessageObject.getDeliveryDate(), dateFormat);
            } else {
                long ts = DateUtils.timestamp("MM/dd/yyyy HH:mm:ss Z");
                mMessageTimeText = DateUtils.formatDate(ts, dateFormat);
            }
            mMessageObject.setDeliveryTimeStr(mMessageTimeText);
        } else {
            mMessageTimeText = mMessageObject.getDeliveryTimeStr();
        }

        if (mMessageObject.getIsReceiver() == 0) {
            int status = mMessageObject.getMessageContentBodyObject().getStatus();
            bindingDeliveryStatus(status, updateReactionUI);
        }

        if (!TextUtils.isEmpty(mMessageTimeText)) {
            mMessageTimeText = mMessageTimeText.trim();
        }
    }

    /**
     * Picks the day label from the day difference: -1 gives yesterday, 0 today, anything else the
     * date in timeline format; a message without a delivery date keeps the label from the previous
     * bind.
     */
    private void bindingTimeline() {
        if (mMessageObject.getDeliveryDate() > 0) {
            // format timeline information
            Long deliveryDate = mMessageObject.getDeliveryDate();
            int diffDay = (int) TimeUtil.diff(deliveryDate);
            String timelineFormat = DateUtils.getDatePattern(true, false);

            if (deliveryDate > 0) {
                if (diffDay == -1) {
                    mTimeLineText = mContext.getString(R.string.common_yesterday_str);
                } else if (diffDay == 0) {
                    mTimeLineText = mContext.getString(R.string.common_to_day_str);
                } else if (diffDay == 1) {
                    mTimeLineText = DateUtils.formatDate(mMessageObject.getDeliveryDate(),
                            timelineFormat);
                } else {
                    mTimeLineText = DateUtils.formatDate(mMessageObject.getDeliveryDate(),
                            timelineFormat);
                }
            }
        }
    }

    /**
     * SHOWN sends onDraw to drawBubbleText; a subclass returning APART gets drawBubble instead.
     */
    public BubbleState getBubbleState() {
        return BubbleState.SHOWN;
    }

    public int getItemPosition() {
        return mPosition;
    }

    /**
     * Content height for onMeasure, built the way drawBubbleText lays the bubble out; building the
     * layouts here is what gives drawBubbleText a fresh infoLayout and translatedLayout. With text
     * it adds padding, the shadow metric, the translation block, the translate button and reaction
     * room; empty text, or null text with an extra view, gives the extra view plus padding, and
     * null text without one gives CELL_HEIGHT.
     */
    public int getContentHeight() {
        int contentHegiht = 0;
        int heightBubble = 0;
        SpannableString messageText = getMessageText();
        if (messageText == null) {
            if (getExtraBubbleView() == 0) {
                heightBubble = CELL_HEIGHT;

            } else {
                contentHegiht = getExtraBubbleView()
                        + getViewPadding() * 2;
            }

        } else {
            if (messageText.length() == 0) {
                contentHegiht = getExtraBubbleView()
                        + getViewPadding() * 2;
            } else {
                int shadowHeight = 0;
                if (TextUtils.isEmpty(messageText)
                        && mViewType == ViewType.VTLEFT && drawPartnerName) {
                    shadowHeight = Theme.getPartnerNameHeight(mPartnerName);
                }

                shadowHeight += MetricUtils.getShadowMetric();

                int textW;
                if (drawYoutube) {
                    textW = VIDEO_THUMB_WIDTH;
                } else {
                    textW = getSizeViewport(getBubbleWidthPercent());
                }

                int textH;
                if (drawYoutube && mYoutubeTitle != null && mYoutubeDescription != null) {
                    textH = getYoutubeContentHeight(textW);
                } else {
                    textH = getTextHeightPixels(mTextPaint, messageText, textW) + getExtraBubbleView();
                }


                if (drawTranslate) {
                    if (mMessageTranslatedText != null) {
                        shadowHeight += Theme.getTranslateTitleHeight(getTranslateTitle()) +
                                TEXT_H_PADDING * 2;
                        translatedLayout = LayoutCache.getInstance().createLayoutFor(mMessageTranslatedText,
                                mTextTransPaint, textW);
                        int h = translatedLayout.getHeight();

                        shadowHeight += h + TEXT_H_PADDING;
                        shadowHeight += Theme.getTranslateProvideNameHeight(getTranslateProvide()) + TEXT_H_PADDING;
                    }
                }

                if (mViewType == ViewType.VTLEFT && drawTranslateBtn) {
                    shadowHeight += BTN_TEXT_H_PADDING + Theme.getTranslateProvideNameHeight(getTranslateButtonText())
                            + BTN_TEXT_H_PADDING;
                }

                if (Configs.ICON_REACTION_ENABLE) {
                    if (mMessageObject.isLastStatusView()) {
                        if (mViewType == ViewType.VTLEFT) {
                            // Received last-status bubbles reserve two fifths of the icon height,
                            // computed as height / 5 * 2, so a 60 px icon reserves 24 px.
                            shadowHeight += reactionIcon.getHeight() / 5 * 2;
                        }
                    }
                }

                contentHegiht = textH + TEXT_H_PADDING * 2;
                heightBubble += shadowHeight;
            }
        }
        return contentHegiht + heightBubble;
    }

    /**
     * Draws the board only when its type is TYPE_TEXT and the message asks for it, matching what
     * onMeasure reserves; left-aligned for received cells, right-aligned for sent ones, nothing
     * for VTNONE.
     */
    public void drawReactionView(Canvas canvas, int x, int y, ViewType type) {
        if (reactionViewType() == ViewTypeRoundedBoard.TYPE_TEXT
                && mMessageObject.isShowReactionView()) {
            reactionView.setCoords(x, y);

            if (type == ViewType.VTLEFT) {
                reactionView.draw(canvas, 1, RoundedBoard.AlignMode.LEFT);
            } else if (type == ViewType.VTRIGHT) {
                reactionView.draw(canvas, 2, RoundedBoard.AlignMode.RIGHT);
            }
        }
    }

    public void setIMessageListener(MessageMenuListener listener) {
        this.mIMessageListener = listener;
    }

    public MessageMenuListener getIMessageListener() {
        return mIMessageListener;
    }

    public MessageMenuListener mIMessageListener;

    /**
     * Routes a tapped in-app link. Links containing "vof" or "ulf" with a product code go to
     * onVodiLinkLongClick. Otherwise the scheme prefix is stripped and an optional "?sku=" part
     * split off; the listed types go to onVodiLinkClick with the sku, photo-popup links open a
     * preview dialog, and anything else opens through LinkifyUtils.
     */
    public void startLinkifyVodiMessage(String link, String trackTitle) {
        String productCategory = "";
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("vof")) {
                productCategory = MessageUtil.getVodiCode(link);
            } else if (link.contains("ulf")) {
                productCategory = MessageUtil.getUlfCode(link);
            }
        }

        if (!TextUtils.isEmpty(productCategory)) {
            LinkifyUtils.LinkifyVodiType linkifyVodiType = link.contains("vof") ?
                    LinkifyUtils.LinkifyVodiType.fromTypeCode("vof") :
                    LinkifyUtils.LinkifyVodiType.fromTypeCode("ulf");
            if (mIMessageListener != null) {
                mIMessageListener.onVodiLinkLongClick(linkifyVodiType, productCategory);
            }
        } else { // common handler
            String url =  link.replace("vodi://", "");
            String[] linkParts = url.split("\\?sku=");

            // Without a sku part the whole link minus the prefix is looked up as the type.
            LinkifyUtils.LinkifyVodiType vodiType = linkParts != null && linkParts.length >= 2 ?
                    LinkifyUtils.LinkifyVodiType.fromTypeCode(linkParts[0]) :
                    LinkifyUtils.LinkifyVodiType.fromTypeCode(link.replace("vodi://", ""));
            String sku = linkParts != null && linkParts.length >= 2 ? linkParts[1] : "";

            if (vodiType != null &&
                    (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD))) {

                if (mIMessageListener != null) {
                    mIMessageListener.onVodiLinkClick(vodiType, sku);
                }
            } else {
                // query-style link "type=popup&media=photo&url=..." is turned into a JSON object
                if (!TextUtils.isEmpty(url) && url.contains("type=popup&media=photo")) {
                    // Each "=" becomes ":" in quotes and each "&" becomes "," in quotes, so
                    // type=popup&media=photo&url=x turns into the object
                    // {"type":"popup","media":"photo","url":"x"}.
                    url = url.replace("=", "\":\"").replace("&", "\",\"");
                    url = "{\"" + url + "\"}";

                    try {
                        JSONObject jsonObject = new JSONObject(url);
                        // Shown through a MessageActivity cast; any failure, a missing url key
                        // included, is caught and printed.
                        PhotoPreviewDialog.newInstance(jsonObject.get("url").
                                toString()).showFromActivity((MessageActivity) mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LinkifyUtils.openLinkifyTarget(mContext, vodiType, trackTitle);
                }
            }
        }
    }


    public boolean isVodiAdmin() {
        return isVodiAdmin;
    }

    public void setVodiAdmin(boolean isVodiAdmin) {
        this.isVodiAdmin = isVodiAdmin;
    }

    /**
     * Starts the dialog activity in a new task with the message as an extra; IS_BLACK_BG is added
     * only when the context is the application and follows whether the screen is on.
     */
    private void showMessageDialog() {
        Intent intent = new Intent(mContext, DialogMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (mContext instanceof ZippieApplication) {
            if (((ZippieApplication) mContext).isScreenOn()) {
                intent.putExtra("IS_BLACK_BG", false);

            } else {
                intent.putExtra("IS_BLACK_BG", true);
            }
        }

        intent.putExtra("start_new_notification", mMessageObject);
        mContext.startActivity(intent);
    }

    /**
     * Releases the avatar receiver and stops the spinner before the View itself detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        mImageAvatar.onDetachedFromWindow();

        sendingProgressView.stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Draws the spinner at (x, y) and invalidates, so the view keeps redrawing while the spinner
     * is shown.
     */
    public void showProgressSending(Canvas canvas, int x, int y) {
        canvas.save();
        canvas.translate(x, y);
        sendingProgressView.draw(canvas);
        invalidate();
        canvas.restore();
    }


    /**
     * Clears the retry state on attach, so the spinner is not drawn until a retry starts again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mImageAvatar.onAttachedToWindow();
        sendingProgressView.stopAnimation();
        inProgressRetry = false;
    }

    public boolean mIsShowAllStatus;

    /**
     * Maps the outgoing status code to text, icon and color. SENT and DELIVERED count as default;
     * SEEN gets text without that mark; ERROR and SENDING get text only when mIsShowAllStatus is
     * on, and ERROR turns the color red; other codes keep the previous text. With icon status off,
     * group messages lose the text when it is not default and not all statuses are shown, or when
     * anyone has seen them. The result is stored on the message and a redraw posted.
     */
    public void bindingDeliveryStatus(int status, boolean updateReactionUI) {
        boolean showDefaultStatusText = false;
        mDeliveryStatusTextColor = ContextCompat.getColor(mContext, R.color.message_status_time);
        if (status == OutgoingMessageStatusType.SENT.getTypeCode()) {
            mDeliveryStatusText = getResources().getString(R.string.common_sent_str);
            showDefaultStatusText = true;
            mStatusIcon = BitmapImageCache.getInstance()
                    .putBitmap(getResources(), R.drawable.message_icon_sent);

        } else if (status == OutgoingMessageStatusType.DELIVERED.getTypeCode()) {
            mDeliveryStatusText = getResources().getString(R.string.message_status_delivered);
            showDefaultStatusText = true;
            mStatusIcon = BitmapImageCache.getInstance()
                    .putBitmap(getResources(), R.drawable.message_icon_delivered);

        } else if (status == OutgoingMessageStatusType.SEEN.getTypeCode()) {
            mDeliveryStatusText = getResources().getString(R.string.message_status_seen);
            mStatusIcon = BitmapImageCache.getInstance()
                    .putBitmap(getResources(), R.drawable.message_icon_seen);

        } else if (status == OutgoingMessageStatusType.ERROR.getTypeCode()) {
            if (mIsShowAllStatus) {
                mDeliveryStatusText = getResources().getString(R.string.message_status_error);
            } else {
                mDeliveryStatusText = null;
            }
            mDeliveryStatusTextColor = Color.RED;

        } else if (status == OutgoingMessageStatusType.SENDING.getTypeCode()) {
            if (mIsShowAllStatus) {
                mDeliveryStatusText = getResources().getString(R.string.message_status_sending);
            } else {
                mDeliveryStatusText = null;
            }
        }


        if (!Configs.ICON_STATUS_ENABLE) {
            if (isGroup() && !mIsShowAllStatus && !showDefaultStatusText) {
                mDeliveryStatusText = null;
            } else if (isGroup() && (mMessageObject.getMessageSeenObjects() != null
                    && mMessageObject.getMessageSeenObjects().size() > 0)) {
                mDeliveryStatusText = null;
            }
        }


        ZippiLog.i("===> bindingDeliveryStatus - group: " + isGroup()
                + ", DeliveryStatusText: " + mDeliveryStatusText);
        mMessageObject.setMessageStatusText(mDeliveryStatusText);
        postInvalidate();
    }


    /**
     * Draws time and status around the anchor (x, y), with y as the time baseline, and returns at
     * once when the message hides them. Received cells have their status text cleared here, and a
     * visible reaction board turns status on. isDraw2Line puts status above time; otherwise both
     * share one line ending at x for sent cells.
     */
    public void drawStatusTime(Canvas canvas, int x, int y) {
        if (!mMessageObject.isShowTimeAndStatus()) {
            return;
        }

        int iconTickWidth = 0;
        if (mStatusIcon != null) {
            iconTickWidth = mStatusIcon.getWidth();
        }

        if (mMessageObject.isShowReactionView()) {
            drawMessageStatus = true;
        }

        if (mViewType == ViewType.VTLEFT) {
            mDeliveryStatusText = null;
        }

        mMessageObject.setMessageStatusText(mDeliveryStatusText);

        if (Configs.DEBUG_MODE) {
            ZippiLog.i("====> content: " + mMessageObject.getMessageContentBodyObject().getMessageContent()
                    + ", mShowMessageStatus: " + drawMessageStatus);
        }

        if (isDraw2Line()) {
            int statusWidth1 = 0;
            if (mDeliveryStatusText != null && drawMessageStatus) {
                statusWidth1 = (int) timePaint.measureText(mDeliveryStatusText);
            }
            timePaint.getTextBounds(mMessageTimeText, 0, mMessageTimeText.length(), bounds);
            // The status line goes one and a half text heights above the time: a 20 px high time
            // puts it 30 px higher.
            int realH = Math.round(bounds.height() * 1.5f);
            int messageTimeWidth1 = (int) timePaint.measureText(mMessageTimeText);

            int drawXLine2 = x; // status x
            int drawYLine2 = y - realH;
            int messageTimeXDraw2 = x; // time x
            int debugX = x;

            if (mViewType == ViewType.VTNONE) {
                debugX = x - (statusWidth1 + messageTimeWidth1) / 2;

            } else if (mViewType == ViewType.VTRIGHT) {
                // When not sending, time and status end at x; with icons the time moves left by
                // padding here and by the icon width below. While sending only the status position
                // is set, because the time is not drawn then.
                if (!isSendingMessage()) {
                    if (Configs.ICON_STATUS_ENABLE) {
                        messageTimeXDraw2 = x - messageTimeWidth1 - STATUS_TIME_PADDING;
                        drawXLine2 = x - iconTickWidth;
                    } else {
                        messageTimeXDraw2 = x - messageTimeWidth1;
                        drawXLine2 = x - statusWidth1;
                    }
                } else {
                    if (Configs.ICON_STATUS_ENABLE) {
                        drawXLine2 = x - messageTimeWidth1;
                    } else {
                        messageTimeXDraw2 = x - messageTimeWidth1;
                    }
                }
            }

            if (mDeliveryStatusText != null && drawMessageStatus) {
                if (Configs.ICON_STATUS_ENABLE) {
                    if (mStatusIcon != null) {
                        ZippiLog.i("====> message: " + mMessageObject.getMessageContentBodyObject().getMessageContent()
                                + " after - drawXLine2: " + drawXLine2 + " - status: " + mDeliveryStatusText);
                        if (mViewType == ViewType.VTRIGHT) {
                            canvas.drawBitmap(mStatusIcon,
                                    drawXLine2,
                                    y - mStatusIcon.getHeight(),
                                    null);
                            ZippiLog.i("====> message: " + mMessageObject.getMessageContentBodyObject().getMessageContent()
                                    + " checkin - drawXLine2: " + drawXLine2 + " - status: " + mDeliveryStatusText);
                        }

                        messageTimeXDraw2 -= iconTickWidth;
                    }
                } else {
                    timePaint.setColor(mDeliveryStatusTextColor);
                    if (mDeliveryStatusTextColor == Color.RED) {
                        canvas.drawText(mDeliveryStatusText,
                                drawXLine2, drawYLine2, timePaint);
                        timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
                    } else {
                        if (mViewType == ViewType.VTRIGHT && isSendingMessage()) {
                            canvas.drawText(mDeliveryStatusText,
                                    drawXLine2, drawYLine2, timePaint);
                        } else {
                            canvas.drawText(mDeliveryStatusText,
                                    drawXLine2, drawYLine2, timePaint);
                        }
                    }

                    if (Configs.DEBUG_MODE) {
                        DrawUtil.drawRect(canvas,
                                Color.RED,
                                new Rect(debugX, y, debugX, y));
                    }
                }

            }
            timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, debugX, (float) y,
                        debugX + messageTimeWidth1, (float) y);
            }

            // Sent messages still sending show no time on the two-line layout.
            if (!(mViewType == ViewType.VTRIGHT && isSendingMessage())) {
                timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
                canvas.drawText(mMessageTimeText,
                        messageTimeXDraw2,
                        y,
                        timePaint);

                if (Configs.ICON_REACTION_ENABLE) {
                    // When the reaction board is visible, the seen icon is drawn one padding after
                    // the time.
                    if (mMessageObject.isShowReactionView()) {
                        Bitmap b = BitmapImageCache.getInstance()
                                .putBitmap(getResources(), R.drawable.message_icon_seen);
                        canvas.drawBitmap(b
                                , messageTimeXDraw2 + messageTimeWidth1 + STATUS_TIME_PADDING
                                , y - b.getHeight(), null);
                    }
                }
            }

        } else { // one line
            // statusIconTotalWidth is the room before the time: icon plus padding with icons, or
            // status text plus " - " without.
            int statusWidth1 = 0;
            int statusIconTotalWidth = 0;
            if (mDeliveryStatusText != null && drawMessageStatus) {
                statusWidth1 = (int) timePaint.measureText(mDeliveryStatusText);
                int baseWidth = (int) timePaint.measureText(STATUS_SUFFIX);
                if (Configs.ICON_STATUS_ENABLE) {
                    statusIconTotalWidth = iconTickWidth + STATUS_TIME_PADDING;
                } else {
                    statusIconTotalWidth = statusWidth1 + baseWidth;
                }
            }


            timePaint.getTextBounds(mMessageTimeText, 0, mMessageTimeText.length(), bounds);
            int messageTimeWidth1 = (int) timePaint.measureText(mMessageTimeText);
            int realH = bounds.height();

            // Received media cells shift left by the time width; sent cells shift left by status
            // plus time, and one padding more for media; VTNONE centers on x. A 40 px status and a
            // 90 px time on a sent cell move x left by 130.
            if (mViewType != ViewType.VTNONE) {
                if (mViewType == ViewType.VTLEFT) {
                    if (getMediaType()) {
                        x -= STATUS_TIME_PADDING / 4 + messageTimeWidth1;
                    }

                } else if (mViewType == ViewType.VTRIGHT) {
                    if (isSendingMessage()) {
                        x -= messageTimeWidth1;
                    } else {
                        x -= statusIconTotalWidth + messageTimeWidth1;
                    }
                    if (getMediaType()) {
                        x -= STATUS_TIME_PADDING;
                    }
                }
            } else {
                x -= (statusIconTotalWidth + messageTimeWidth1) / 2;
            }

            if ((drawMessageStatus || drawMessageTime)) {
                // Media without caption get a rounded background behind white text, reaching a
                // quarter of the text padding past the text on each side.
                if (getMediaType() && !isSendingMessage() && !isErrorMessage()) {
                    timePaint.setColor(Color.WHITE);
                    if (!hasCaption()) {
                        RectF r = new RectF(x - (TEXT_W_PADDING / 4)
                                , y - realH - (TEXT_H_PADDING / 4)
                                , x + statusIconTotalWidth
                                + messageTimeWidth1 + (TEXT_W_PADDING / 4)
                                , y + (TEXT_H_PADDING / 4));
                        Paint backgroundPaint = Theme.getPaint("textPaintCaptionName");
                        DrawUtil.drawRectFill(canvas, backgroundPaint, r,
                                RADIUS_FACTOR_MESSAGE_STATUS);
                    }
                }
            }

            if (getMediaType()) {
                if (hasCaption()) {
                    timePaint.setColor(Color.GRAY);
                } else {
                    timePaint.setColor(Color.WHITE);
                }
            } else {
                timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
            }

            if (mDeliveryStatusText != null && drawMessageStatus) {
                // A red (error) status is drawn at x and followed by " - " in the normal color;
                // the time then follows at x + statusIconTotalWidth.
                if (mDeliveryStatusTextColor == Color.RED) {
                    canvas.drawText(mDeliveryStatusText,
                            x,
                            y,
                            timePaint);

                    if (getMediaType()) {
                        timePaint.setColor(Color.WHITE);
                    } else {
                        timePaint.setColor(ContextCompat.getColor(mContext, R.color.message_status_time));
                    }

                    canvas.drawText(STATUS_SUFFIX, x + statusWidth1,
                            y - timePaint.descent() / 4, timePaint);

                } else {
                    if (mViewType == ViewType.VTRIGHT && isSendingMessage()) {
                        canvas.drawText(mDeliveryStatusText,
                                x,
                                y - timePaint.descent() / 4,
                                timePaint);
                    } else {
                        // With icons the tick goes after the time and statusIconTotalWidth drops
                        // to 0, so the time is drawn at x with the tick to its right.
                        if (Configs.ICON_STATUS_ENABLE) {
                            canvas.drawBitmap(mStatusIcon,
                                    x + messageTimeWidth1 + STATUS_TIME_PADDING,
                                    y - mStatusIcon.getHeight(),
                                    null);
                            statusIconTotalWidth = 0;
                        } else {
                            canvas.drawText(mDeliveryStatusText + STATUS_SUFFIX,
                                    x, y - timePaint.descent() / 4, timePaint);
                        }

                    }
                }

                if (Configs.DEBUG_MODE) {
                    DrawUtil.drawRect(canvas, Color.RED,
                            new Rect(x, y,
                                    x + statusIconTotalWidth, y));
                }
            }


            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, x + statusIconTotalWidth, (float) y,
                        x + statusIconTotalWidth + messageTimeWidth1, (float) y);
            }

            // Sending or failed sent messages draw no time on the one-line layout.
            if (!(mViewType == ViewType.VTRIGHT && (isSendingMessage() || isErrorMessage()))) {
                canvas.drawText(mMessageTimeText,
                        x + statusIconTotalWidth,
                        y - timePaint.descent() / 4,
                        timePaint);
            }

        }
    }

    /**
     * drawTranslateBtn adds a button line under received text; drawTranslate turns on the
     * translated block, which also needs mMessageTranslatedText.
     */
    public boolean drawTranslateBtn = false;
    public boolean drawTranslate = false;
    public boolean isVideoFile = false;

    public SpannableString mMessageTranslatedText;

    /**
     * Long-press state shared by the two runnables; pressCount grows by one each time CheckForTap
     * runs, so a CheckForLongPress from an older press can tell it is stale.
     */
    public boolean checkingForLongPress = false;
    public CheckForLongPress pendingCheckForLongPress = null;
    public int pressCount = 0;
    public CheckForTap pendingCheckForTap = null;

    /**
     * Switches the content to the link preview and fixes the widths to VIDEO_THUMB_WIDTH; each
     * bind clears it.
     */
    public boolean drawYoutube = false;
    public Drawable playButton;

    /**
     * Stores the delegate together with the list position this cell shows.
     */
    public void setMessageItemDelegate(MessageItemDelegate delegate, int position) {
        this.mMessageItemDelegate = delegate;
        this.mPosition = position;
    }

    public MessageItemDelegate mMessageItemDelegate;

    /**
     * -1 means the widest line has not been found yet for the current infoLayout.
     */
    public int maxWidthInfoLayout = -1;


    /**
     * Height a subclass reserves inside the bubble for extra content; 0 here.
     */
    public int getExtraBubbleView() {
        return 0;
    }

    /**
     * Inner padding around the extra view, used on both sides in drawBubble and in empty-text
     * bubbles.
     */
    public int getViewPadding() {
        return TEXT_W_PADDING;
    }

    public ViewTypeRoundedBoard reactionViewType() {
        return reactionView.getType();
    }

    public void setOnUpdateShowTimeAndStatusListener(OnUpdateShowTimeAndStatusListener listener) {
        this.mOnUpdateStatusListener = listener;
    }

    /**
     * Re-applies status visibility without rebinding. Outside show-all mode, statuses other than
     * SEEN, DELIVERED and SENT, and call-log messages, lose their text. visibility sets
     * drawMessageStatus only when not updating the reaction UI, and group messages with seen
     * entries request a new layout, since the board's height is part of the measured height.
     */
    public void invalidateTimeAndStatus(boolean visibility, boolean isUpdateReactionUI) {
        int status = mMessageObject.getMessageContentBodyObject().getStatus();
        if (mIsShowAllStatus) {
            ZippiLog.i(":: this is debug mode, always show status");
        } else if (!isShowStatusText(status)
                || mMessageObject.getMessageContentBodyObject().getMediaType()
                == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
            mDeliveryStatusText = null;
        }

        mMessageObject.setMessageStatusText(mDeliveryStatusText);
        if (!isUpdateReactionUI) {
            drawMessageStatus = visibility;
        }

        if (isGroup() && isShowSeenList()) {
            requestLayout();
        }

        invalidate();
    }

    /**
     * Statuses whose text is shown by default: SEEN, DELIVERED and SENT.
     */
    private boolean isShowStatusText(int status) {
        return status == OutgoingMessageStatusType.SEEN.getTypeCode()
                || status == OutgoingMessageStatusType.DELIVERED.getTypeCode()
                || status == OutgoingMessageStatusType.SENT.getTypeCode();
    }

    /**
     * Re-runs bindingDeliveryTime, which reuses the time string cached on the message and, for
     * sent messages, rebinds the status and posts a redraw.
     */
    public void updateTimeAndStatus(boolean isUpdateReactionUI) {
        bindingDeliveryTime(isUpdateReactionUI);
    }
}
