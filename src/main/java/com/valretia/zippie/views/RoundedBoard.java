/*
 * Draws a white rounded pill holding an eye icon and, when expanded, a "seen by" label or icon
 * followed by up to five round contact avatars, with a "+N" badge on the fifth when there are
 * more. setSeenList builds one ImageReceiverV2 per seen entry and works out boardWidth, and
 * setCoords fixes the eye area in bounds. The three-argument drawSeenList then picks a layout from
 * the view type, the eye position and isExpanded. For text boards with an eye position, the list
 * is drawn as a separate pill at that position, and seenListBound records where it landed. Call
 * setCoords and setSeenList before drawing, because drawing reads bounds and boardWidth.
 */
package com.valretia.zippie.views;

import app.image.cache.ImageFetcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.enums.ViewTypeRoundedBoard;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class RoundedBoard {

    /**
     * Diameter in pixels of each avatar; the pill height is this plus spacing above and below.
     */
    public final int MEDIUM_SIZE = MetricUtils.dpToPx(18);

    public enum AlignMode {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    };

    public final int HORIZONTAL_SPACING = MetricUtils.dpToPx(3);
    public final int MAX_ITEMS = 5;
    /**
     * WIDTH and HEIGHT are equal, so the eye area is a square; if dpToPx scales by a density of 2,
     * each is 6 + 36 + 6 = 48 px.
     */
    public final int WIDTH = HORIZONTAL_SPACING * 2 + MEDIUM_SIZE;
    public final int HEIGHT = MEDIUM_SIZE + HORIZONTAL_SPACING * 2;
    /**
     * Margin added on every side by the three hit tests, so touches slightly outside the drawn
     * area still count.
     */
    public final int EXTEND_TOUCH = MetricUtils.dpToPx(10);

    public float height = HEIGHT;
    /**
     * Half the height, so drawRoundRect gives the pill fully round ends.
     */
    public float radius = height / 2;

    public RectF rect;
    public Rect bounds;
    public Rect seenListBound; // bound for area seen list information
    public Paint boardPaint;
    public TextPaint textPaint;
    public String textStatus;
    public Bitmap mStatusIcon;
    public Paint avatartPaint;

    public View parent;
    public List<ImageReceiverV2> coverList;

    /**
     * -1 means no eye position; the separate-pill layout is used only when both coordinates are
     * set.
     */
    public int eyeViewX = -1;
    public int eyeViewY = -1;
    public boolean isExpanded = false;
    /**
     * Pixel width of the avatar row, set by setSeenList; it stays 0 until a non-empty list
     * arrives.
     */
    public int boardWidth;

    public ViewTypeRoundedBoard viewTypeRoundedBoard;

    /**
     * System font scale, multiplied into the label size so the text follows the user's font
     * setting.
     */
    public float SCALE_FONTSIZE_SYSTEM = (float) Utils.getFontScale(ZippieApplication.instance);

    public RoundedBoard(View parent) {
        this(parent, ViewTypeRoundedBoard.TYPE_TEXT);
    }

    public RoundedBoard(View parent, ViewTypeRoundedBoard viewTypeRoundedBoard) {
        this.parent = parent;
        this.viewTypeRoundedBoard = viewTypeRoundedBoard;

        initPaint();

        rect = new RectF();
        bounds = new Rect();
        seenListBound = new Rect();
    }

    /**
     * Runs from the constructor and needs parent for the string resource; it also creates
     * coverList.
     */
    private void initPaint() {
        boardPaint = new Paint();
        boardPaint.setAntiAlias(true);
        boardPaint.setStyle(Paint.Style.FILL);
        boardPaint.setColor(0xffffffff);

        coverList = new ArrayList<>();

        textStatus = parent.getResources().getString(R.string.message_detail_seen_by_str);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
        textPaint.setTextSize(MetricUtils.ptToPx(9.0F) * SCALE_FONTSIZE_SYSTEM);

        avatartPaint = new Paint();
        avatartPaint.setAntiAlias(true);
        avatartPaint.setStyle(Paint.Style.FILL);
        avatartPaint.setColor(0xff888888);
    }

    /**
     * Draws text vertically centred in a band of the given height. alignHorizontal 1 starts the
     * text at left and returns its width so the caller can move past it; any other value ends the
     * text at left and returns 0.
     */
    private float drawRectText(String text, Canvas canvas, float left, float top, float height, int alignHorizontal) {
        float textWidth = textPaint.measureText(text);
        float x = (alignHorizontal == 1) ? left : left - textWidth;
        // ascent is negative, so subtracting half of descent + ascent puts the middle of the glyph
        // box on the band's centre.
        float y = top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2F;

        // Set on every call because the overflow badge leaves textPaint white.
        textPaint.setColor(ContextCompat.getColor(ZippieApplication.instance, R.color.message_status_time));
        canvas.drawText(text, x, y, textPaint);

        return (alignHorizontal == 1) ? textWidth : 0;
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public int getSizeSeenList() {
        return coverList.size();
    }

    public Rect getCoords() {
        return bounds;
    }

    public ViewTypeRoundedBoard getType() {
        return viewTypeRoundedBoard;
    }

    /**
     * bounds is always a WIDTH by HEIGHT square at (x, y); it is the eye area used by isInsideEye
     * and isInsideView.
     */
    public void setCoords(int x, int y) {
        bounds.set(x, y, x + getWidth(), y + getHeight());
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }

    public void setEyeViewPosition(int x, int y) {
        this.eyeViewX = x;
        this.eyeViewY = y;
    }

    /**
     * A null or empty list leaves coverList and boardWidth as they were.
     */
    public void setSeenList(List<MessageSeenObject> messageSeens) {
        if (messageSeens != null && messageSeens.size() > 0) {

            // In debug mode, ten copies of the first entry are appended to the caller's list,
            // which forces the overflow badge.
            if (Configs.DEBUG_MODE) {
                for (int i = 0; i < 10; i++) {
                    messageSeens.add(messageSeens.get(0));
                }
            }

            coverList.clear();
            for (int i = 0; i < messageSeens.size(); i++) {
                ImageReceiverV2 imageReceiver = new ImageReceiverV2(parent);
                // Round radius of half the size makes each avatar a circle.
                imageReceiver.setRoundRadius(MEDIUM_SIZE / 2);

                ContactObject contactObject = messageSeens.get(i).getContactObject();
                // Contacts with a positive id load their picture; all others get the shared
                // placeholder bitmap.
                if (contactObject != null && contactObject.getId() > 0) {
                    imageReceiver.setImage(contactObject, null, null, MEDIUM_SIZE, null, null);
                } else {
                    imageReceiver.setImageBitmap(ImageFetcher.contactAvatarPlaceholder);
                }

                coverList.add(imageReceiver);
            }

            // The count is capped at MAX_ITEMS, with one spacing more than avatars; for 7 entries
            // at density 2 this is 5 * 36 + 6 * 6 = 216.
            boardWidth = MEDIUM_SIZE * (coverList.size() > MAX_ITEMS ? MAX_ITEMS : coverList.size()) + HORIZONTAL_SPACING * ((coverList.size() > MAX_ITEMS ? MAX_ITEMS : coverList.size()) + 1);

            if (Configs.ICON_STATUS_ENABLE) {
                // Reserves one avatar-sized slot for the status icon.
                boardWidth += (MEDIUM_SIZE + HORIZONTAL_SPACING);
            }
        }
    }

    /**
     * Passes 2, which drawRectText treats as end-aligned: the label ends at the anchor and nothing
     * is shifted.
     */
    public void draw(Canvas canvas, AlignMode align) {
        drawSeenList(canvas, 2, align);
    }


    /**
     * Draws the list as its own pill at (pX, pY). With LEFT the pill grows to the right of pX; any
     * other mode makes pX its right edge. seenListBound is updated to match.
     */
    public void drawSeenList(Canvas canvas, int pX, int pY, int alignHorizontal, AlignMode alignMode) {
        if (alignMode == AlignMode.LEFT) {
            rect.set(pX, pY, pX + boardWidth, pY + HEIGHT);
            seenListBound.set(pX, pY, pX + boardWidth, pY + HEIGHT);
            canvas.drawRoundRect(rect, radius, radius, boardPaint);
        } else {
            rect.set(pX - boardWidth, pY, pX, pY + HEIGHT);
            seenListBound.set(pX - boardWidth, pY, pX, pY + HEIGHT);
            canvas.drawRoundRect(rect, radius, radius, boardPaint);
        }

        // draw status text/icon
        if (Configs.ICON_STATUS_ENABLE) {
            mStatusIcon = BitmapImageCache.getInstance().putBitmap(parent.getResources(), R.drawable.message_icon_seen_small);
            canvas.drawBitmap(mStatusIcon, rect.left + HORIZONTAL_SPACING + MetricUtils.dpToPx(4.0F), rect.top + (rect.height() / 2f - mStatusIcon.getHeight() / 2), null);
        } else {
            // With alignHorizontal 1 the rect moves right by the label width, after the pill is
            // already drawn, so only the avatars move past the label.
            rect.offset(drawRectText(textStatus, canvas, rect.left, rect.top, rect.height(), alignHorizontal), 0);
        }

        Rect overflowRect = new Rect();
        int maxCount = coverList.size() > MAX_ITEMS ? MAX_ITEMS : coverList.size();
        // Skips the first slot when it holds the status icon.
        int preIndex = Configs.ICON_STATUS_ENABLE ? 1 : 0;

        for (int i = 0; i < maxCount; i++) {
            // For example, with the icon enabled, avatar 0 starts at rect.left + S + (M + S),
            // where M is MEDIUM_SIZE and S is the spacing.
            int left = (int) (rect.left + HORIZONTAL_SPACING + (i + preIndex) * (MEDIUM_SIZE + HORIZONTAL_SPACING));
            int top = pY + HORIZONTAL_SPACING;

            if (Configs.DEBUG_MODE) {
                float debugRadius = radius - HORIZONTAL_SPACING;
                left += MEDIUM_SIZE / 2;
                top += MEDIUM_SIZE / 2;
                canvas.drawCircle(left, top, debugRadius, avatartPaint);
            } else {
                ImageReceiverV2 imageReceiver = coverList.get(i);
                imageReceiver.setImageCoords(left, top, MEDIUM_SIZE, MEDIUM_SIZE);
                coverList.get(i).draw(canvas);
            }

            // Only the fifth slot gets a non-empty rect, and only when there are more than five
            // entries; otherwise the badge is skipped.
            if (coverList.size() > MAX_ITEMS && i == MAX_ITEMS - 1) {
                overflowRect.set(left, top, left + MEDIUM_SIZE, top + MEDIUM_SIZE);
            }
        }

        if (!overflowRect.isEmpty()) {
            // For example, 8 entries give "+3".
            String text = "+" + (coverList.size() - MAX_ITEMS);
            Rect textBound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBound);

            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.RED, overflowRect);
            }

            int cx = overflowRect.centerX();
            int cy = overflowRect.centerY();
            // Half the slot width, so the circle covers the fifth avatar.
            int r = overflowRect.right - overflowRect.centerX();

            canvas.drawCircle(cx, cy, r, Theme.getPaint("textPaintCaptionName"));

            // Centred horizontally by the measured text bounds and vertically by font metrics, as
            // in drawRectText.
            float x = overflowRect.left + (MEDIUM_SIZE / 2 - textBound.width() / 2);
            float y = overflowRect.top + (MEDIUM_SIZE / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text, x, y, textPaint);
            // The second pass repaints the text in white fill and leaves textPaint set that way.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(text, x, y, textPaint);
        }
    }

    /**
     * Draws the list directly at the top-left of bounds, without the eye.
     */
    public void draw(Canvas canvas, final int alignHorizontal, AlignMode alignMode) {
        drawSeenList(canvas, bounds.left, bounds.top, alignHorizontal, alignMode);
    }

    /**
     * Main drawing entry point; it chooses between the separate-pill, collapsed and expanded
     * layouts.
     */
    public void drawSeenList(Canvas canvas, final int alignHorizontal, AlignMode alignMode) {
        int eyeResId = R.drawable.message_item_ic_eye_gray_dra;
        // For text boards with an eye position, the eye pill stays at bounds and the list is drawn
        // at the eye position; the eye switches from grey to the active icon when expanded.
        if (viewTypeRoundedBoard == ViewTypeRoundedBoard.TYPE_TEXT && eyeViewX != -1 && eyeViewY != -1) {
            // seen list is drawn at the eye view position, the board itself only shows the eye
            if (isExpanded) {
                // The list is drawn before the eye pill, so where they overlap, the pill paints
                // over it.
                drawSeenList(canvas, eyeViewX, eyeViewY, alignHorizontal, alignMode);
                eyeResId = R.drawable.message_item_ic_eye_dra;
            }
            Bitmap eyeBitmap = BitmapImageCache.getInstance().putBitmap(parent.getResources(), eyeResId);
            rect.set(bounds.left, bounds.top, bounds.left + WIDTH, bounds.top + HEIGHT);
            canvas.drawRoundRect(rect, radius, radius, boardPaint);
            canvas.drawBitmap(eyeBitmap, bounds.centerX() - eyeBitmap.getWidth() / 2, bounds.centerY() - eyeBitmap.getHeight() / 2, null);
            return;
        }

        // Collapsed: only the square pill with the grey eye is drawn.
        if (!isExpanded) {
            rect.set(bounds.left, bounds.top, bounds.left + WIDTH, bounds.top + HEIGHT);
            Bitmap eyeBitmap = BitmapImageCache.getInstance().putBitmap(parent.getResources(), R.drawable.message_item_ic_eye_gray_dra);
            canvas.drawRoundRect(rect, radius, radius, boardPaint);
            canvas.drawBitmap(eyeBitmap, bounds.centerX() - eyeBitmap.getWidth() / 2, bounds.centerY() - eyeBitmap.getHeight() / 2, null);
        } else {
            if (Configs.ICON_STATUS_ENABLE) {
                mStatusIcon = BitmapImageCache.getInstance().putBitmap(parent.getResources(), R.drawable.message_icon_seen_small);
            }
            // The pill spans WIDTH for the eye, then statusWidth, then boardWidth, minus the icon
            // slot that setSeenList added, since the icon is measured here.
            float statusWidth = Configs.ICON_STATUS_ENABLE ? mStatusIcon.getWidth() : textPaint.measureText(textStatus);

            // draw board
            rect.set(bounds.left, bounds.top, bounds.left + WIDTH + statusWidth + boardWidth - (Configs.ICON_STATUS_ENABLE ? MEDIUM_SIZE + HORIZONTAL_SPACING : 0), bounds.top + HEIGHT);
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.BLUE, rect);
            }
            Bitmap eyeBitmap = BitmapImageCache.getInstance().putBitmap(parent.getResources(), R.drawable.message_item_ic_eye_dra);
            canvas.drawRoundRect(rect, radius, radius, boardPaint);
            // The eye is centred within the first WIDTH-wide slot.
            canvas.drawBitmap(eyeBitmap, rect.left + WIDTH / 2 - eyeBitmap.getWidth() / 2, rect.top + rect.height() / 2f - eyeBitmap.getHeight() / 2, null);

            // draw status text/icon
            if (Configs.ICON_STATUS_ENABLE) {
                // The icon is placed at the pill's top edge, not centred vertically.
                canvas.drawBitmap(mStatusIcon, rect.left + WIDTH, rect.top, null);
            } else {
                // Always start-aligned here, so the label begins right after the eye slot.
                drawRectText(textStatus, canvas, WIDTH + rect.left, rect.top, HEIGHT, 1);
            }

            Rect overflowRect = new Rect();
            int maxCount = coverList.size() > MAX_ITEMS ? MAX_ITEMS : coverList.size();

            for (int i = 0; i < maxCount; i++) {
                // Avatars start after the eye slot and the status; avatar i moves right by (M + S)
                // * i.
                int left = (int) (rect.left + WIDTH + statusWidth + HORIZONTAL_SPACING + (MEDIUM_SIZE + HORIZONTAL_SPACING) * i);
                int top = bounds.top + HORIZONTAL_SPACING;

                if (Configs.DEBUG_MODE) {
                    float debugRadius = radius - HORIZONTAL_SPACING;
                    left += MEDIUM_SIZE / 2;
                    top += MEDIUM_SIZE / 2;
                    canvas.drawCircle(left, top, debugRadius, avatartPaint);
                } else {
                    ImageReceiverV2 imageReceiver = coverList.get(i);
                    imageReceiver.setImageCoords(left, top, MEDIUM_SIZE, MEDIUM_SIZE);
                    coverList.get(i).draw(canvas);
                }

                // Same overflow badge logic as the separate-pill layout.
                if (coverList.size() > MAX_ITEMS && i == MAX_ITEMS - 1) {
                    overflowRect.set(left, top, left + MEDIUM_SIZE, top + MEDIUM_SIZE);
                }
            }

            if (!overflowRect.isEmpty()) {
                String text = "+" + (coverList.size() - MAX_ITEMS);
                Rect textBound = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), textBound);

                if (Configs.DEBUG_MODE) {
                    DrawUtil.drawRect(canvas, Color.RED, overflowRect);
                }

                int cx = overflowRect.centerX();
                int cy = overflowRect.centerY();
                int r = overflowRect.right - overflowRect.centerX();

                canvas.drawCircle(cx, cy, r, Theme.getPaint("textPaintCaptionName"));

                float x = overflowRect.left + (MEDIUM_SIZE / 2 - textBound.width() / 2);
                float y = overflowRect.top + (MEDIUM_SIZE / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
                canvas.drawText(text, x, y, textPaint);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(text, x, y, textPaint);
            }
        }

        // Debug outline of the eye area.
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawRect(canvas, Color.BLUE, bounds);
        }
    }

    /**
     * Uses WIDTH rather than bounds.right; the two match when bounds comes from setCoords. The
     * comparisons are strict, so the outer edges do not count.
     */
    public boolean isInsideEye(int pX, int pY) {
        return bounds.left - EXTEND_TOUCH < pX && pX < bounds.left + WIDTH + EXTEND_TOUCH &&
                bounds.top - EXTEND_TOUCH < pY && pY < bounds.bottom + EXTEND_TOUCH;
    }

    /**
     * Until the separate-pill layout has drawn once, seenListBound is all zeros, so only points
     * within EXTEND_TOUCH of the origin match.
     */
    public boolean isInsideSeenListView(int pX, int pY) {
        return seenListBound.left - EXTEND_TOUCH < pX && pX < seenListBound.right + EXTEND_TOUCH &&
                seenListBound.top - EXTEND_TOUCH < pY && pY < seenListBound.bottom + EXTEND_TOUCH;
    }

    /**
     * Same test as isInsideEye whenever bounds was set by setCoords; bounds is public, so the two
     * can differ.
     */
    public boolean isInsideView(int pX, int pY) {
        return bounds.left - EXTEND_TOUCH < pX && pX < bounds.right + EXTEND_TOUCH &&
               bounds.top - EXTEND_TOUCH < pY && pY < bounds.bottom + EXTEND_TOUCH;
    }

    /**
     * Changes only what the next draw shows; nothing here redraws the view.
     */
    public void expand() {
        isExpanded = true;
    }

    public void collapse() {
        isExpanded = false;
    }
}
