package com.valretia.zippie.views;

import app.util.FileUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.SpannableString;
import android.view.MotionEvent;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * A sticker message: the sticker's picture without a bubble, at the sender's side. An animated
 * sticker shows its first frame until it is tapped; its frames come through setBitmap from the
 * player that the delegate runs.
 */
public class ChatMediaItemView extends BaseItemView {
    /**
     * The sticker size when the message gives none.
     */
    public static final int MEDIA_WIDTH = 200;
    public static final int MEDIA_HEIGHT = 200;

    public Bitmap bitmap;
    public boolean isPlayed;
    public int mediaWidth = MEDIA_WIDTH;
    public int mediaHeight = MEDIA_HEIGHT;
    public final Rect mediaRect = new Rect();
    public boolean mediaPressed;

    public ChatMediaItemView(Context context) {
        super(context);
    }

    @Override
    public SpannableString getMessageText() {
        return null;
    }

    @Override
    public int getContentHeight() {
        int h = 0;
        if (isPopup && isGroup()) {
            h += Theme.getPartnerNameHeight(mPartnerName, -1) + TEXT_H_PADDING;
        }
        return h + mediaHeight;
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isPopup, boolean isFoot, boolean useFoot,
                                boolean showPartnerAvatar, boolean isMsgTimeVisible, boolean isSpecialJump, boolean isHighlight) {
        super.updateMessageUI(messageObject, isPopup, isFoot, useFoot, showPartnerAvatar, isMsgTimeVisible, isSpecialJump, isHighlight);
        updateStickerContent();
    }

    /**
     * Takes the sticker's size from the message, scaled down to fit the row, and lays it out anew.
     */
    public void updateStickerContent() {
        if (mMessageObject == null || mMessageObject.getMessageContentBodyObject() == null) return;
        int width = mMessageObject.getMessageContentBodyObject().getStickerWidth();
        int height = mMessageObject.getMessageContentBodyObject().getStickerHeight();
        if (width <= 0 || height <= 0) {
            width = MEDIA_WIDTH;
            height = MEDIA_HEIGHT;
        }
        int maxWidth = getSizeViewport();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        mediaWidth = width;
        mediaHeight = height;
        requestLayout();
        invalidate();
    }

    /**
     * The sticker's folder: stickers/package/id.
     */
    public File getStickerFolder() {
        if (mMessageObject == null || mMessageObject.getCacheStickerId() == null) return null;
        try {
            return FileUtils.getStickerFolder(mMessageObject.getCacheStickerPackageId() + "/" + mMessageObject.getCacheStickerId());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first file of the sticker's folder, by name, that ends with the extension; null if none.
     */
    public String findStickerFile(String extension) {
        File folder = getStickerFolder();
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) return null;
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(extension)) return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Shows the sticker's picture: an animated one's first frame through the delegate, else its
     * first image.
     */
    public void updateThumbView() {
        String gif = findStickerFile(".gif");
        if (gif != null && mMessageItemDelegate != null) {
            mMessageItemDelegate.loadCoverFrame(this, gif, mediaWidth, mediaHeight);
            return;
        }
        String png = findStickerFile(".png");
        if (png != null) setBitmap(BitmapFactory.decodeFile(png));
    }

    /**
     * Shows a frame; the player may call it from its own thread.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    public void setIsPlayed() {
        isPlayed = true;
    }

    /**
     * Forgets the frame and the play state, as the view is bound to another message.
     */
    public void resetData() {
        bitmap = null;
        isPlayed = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMessageObject == null) return;
        int startX, startY = getTHLine();
        if (isPopup) {
            startX = 0;
            if (isGroup()) {
                drawPartnerName(canvas, startX + BUBBLE_ARROW_WIDTH - AVATAR_PADDING, startY);
                startY += Theme.getPartnerNameHeight(mPartnerName) + TEXT_H_PADDING;
            }
        } else if (mMessageObject.getIsReceiver() == 0) {
            startX = getRVLine() - mediaWidth;
        } else {
            startX = getLVLine();
        }
        mediaRect.set(startX, startY, startX + mediaWidth, startY + mediaHeight);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, mediaRect, null);
        }
        int reactionStartX = mViewType == ViewType.VTLEFT ? getLVLine() + BUBBLE_ARROW_WIDTH : getRVLine() - BUBBLE_ARROW_WIDTH;
        drawReactionView(canvas, reactionStartX, startY + mediaHeight + TEXT_H_PADDING / 2, mViewType);
        if (!isPopup) {
            drawAutoStatusTime(canvas, mediaWidth + BUBBLE_ARROW_WIDTH * 2, mediaHeight);
        }
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    /**
     * A tap on the sticker plays it through the delegate; other touches go to the row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mediaPressed = mediaRect.contains(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_UP && mediaPressed && !longPress && mediaRect.contains(x, y)) {
            mediaPressed = false;
            String gif = findStickerFile(".gif");
            if (gif != null && mMessageItemDelegate != null) {
                mMessageItemDelegate.didCoverViewClick(this, gif, mediaWidth, mediaHeight);
            }
        }
        return super.onTouchEvent(event);
    }
}
