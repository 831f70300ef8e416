/*
 * Draws a message made only of emoji as a row of fixed-size images with no bubble. updateMessageUI
 * turns the content into emoji spans. onDraw places them one SIZE_EMOJI apart: centred in popups,
 * below the partner name in group popups, or anchored to the left or right bubble line. Reactions,
 * the status time and the selection highlight follow.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.views.emoji.Emoji;

public class ChatEmojiItemView extends BaseItemView {
    public static final int SIZE_EMOJI = MetricUtils.dpToPx(60);
    public Emoji.EmojiSpan[] emojiSpans;

    public ChatEmojiItemView(Context context) {
        super(context);
    }

    /**
     * Reserves one row of emoji, whatever their count, plus the partner-name line in group popups.
     */
    @Override
    public int getContentHeight() {
        int pH = 0;
        if (isPopup && isGroup())
            pH += Theme.getPartnerNameHeight(mPartnerName, -1) + TEXT_H_PADDING;
        pH += SIZE_EMOJI;
        return pH;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int emojiX = 0;
        int emojiY = 0;
        int emojiXLine;
        int emojiYLine;
        // A popup centres the name when it fits and otherwise indents it by TEXT_W_PADDING. The
        // emoji row then starts below the name with half a padding above and below. For example,
        // width 400 with three 60px emoji gives a start of (400-180)/2=110.
        if (isPopup) {
            emojiYLine = getTHLine();
            if (isGroup()) {
                Size sI = Theme.getPartnerNameSize(mPartnerName, -1);
                emojiXLine = TEXT_W_PADDING;
                if (getWidth() > sI.getWidth())
                    emojiXLine = (getWidth() - sI.getWidth()) / 2;
                drawPartnerName(canvas, emojiXLine, emojiYLine + TEXT_H_PADDING / 2, -1, -1);
                emojiYLine = emojiYLine + TEXT_H_PADDING / 2 + sI.getHeight() + TEXT_H_PADDING / 2;
                emojiXLine = (getWidth() - emojiSpans.length * SIZE_EMOJI) / 2;
            } else
                emojiXLine = (getWidth() - emojiSpans.length * SIZE_EMOJI) / 2;
        } else {
            if (mViewType == ViewType.VTLEFT) {
                emojiXLine = getLVLine() + BUBBLE_ARROW_WIDTH;
                emojiYLine = getTHLine();
            } else {
                emojiXLine = getRVLine() - BUBBLE_ARROW_WIDTH;
                emojiYLine = getTHLine();
            }
        }
        // With no spans, the method returns here, before reactions, time and highlight.
        if (emojiSpans == null)
            return;
        int emotionLength = emojiSpans.length;
        for (int i = 0; i < emotionLength; i++) {
            Drawable emojiDrawable = emojiSpans[i].getDrawable();
            // A missing drawable skips only that emoji; reactions, time and highlight still draw.
            if (emojiDrawable == null)
                continue;
            if (isPopup || mViewType == ViewType.VTLEFT) {
                emojiX = emojiXLine + i * SIZE_EMOJI;
                emojiY = emojiYLine;
            } else {
                // On the right side, spans are laid out so the last one ends at the line. With the
                // line at 500 and three 60px emoji, the lefts are 320, 380 and 440.
                emojiX = emojiXLine - (emotionLength - i) * SIZE_EMOJI;
                emojiY = emojiYLine;
            }
            emojiDrawable.setBounds(emojiX, emojiY, emojiX + SIZE_EMOJI, emojiY + SIZE_EMOJI);
            emojiDrawable.draw(canvas);
        }
        // Reactions anchor to the bubble line for the view side even in popups, just below the
        // emoji row.
        emojiXLine = mViewType == ViewType.VTLEFT ? getLVLine() + BUBBLE_ARROW_WIDTH : getRVLine() - BUBBLE_ARROW_WIDTH;
        drawReactionView(canvas, emojiXLine, emojiYLine + SIZE_EMOJI + TEXT_H_PADDING / 2, mViewType);
        if (!isPopup)
            drawAutoStatusTime(canvas, SIZE_EMOJI * emojiSpans.length + BUBBLE_ARROW_WIDTH * 2, getContentHeight());
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isPopup, boolean isTheme, boolean isDarkColor, boolean drawArrow, boolean drawArrowInGroup, boolean useTopBackground,
            boolean drawTime) {
        super.updateMessageUI(messageObject, isPopup, isTheme, isDarkColor, drawArrow, drawArrowInGroup, useTopBackground, drawTime);
        // The spans are collected in text order; their 20dp size is replaced by SIZE_EMOJI through
        // setBounds at draw time.
        CharSequence emoji = Emoji.convertTextWithEmoji(messageObject.getMessageContentBodyObject().getMessageContent());
        emoji = Emoji.replaceEmoji(emoji, mTextPaint.getFontMetricsInt(), MetricUtils.dpToPx(20), true);
        emojiSpans = ((SpannableString) emoji).getSpans(0, ((SpannableString) emoji).length(), Emoji.EmojiSpan.class);
    }

    @Override
    public SpannableString getMessageText() {
        return null;
    }

}
