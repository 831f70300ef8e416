package com.valretia.zippie.views.emoji;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.vdurmont.emoji.EmojiManager;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji in the app's texts: messages keep them as ":alias:" and show them as emoji, each drawn as
 * a span of a fixed size, so that a row of them lines up. The emoji known are emoji-java's.
 */
public class Emoji {

    /**
     * A message of this many emoji or fewer, and nothing else, is shown large.
     */
    public static final int MAX_EMOJI_VIEW = 3;
    public static final int DRAWABLE_SIZE = 64;
    public static final int BIG_DRAWABLE_SIZE = 128;

    /**
     * Every emoji of up to four chars, packed as EmojiUtils tells.
     */
    public static final long[] data = buildData();

    public static long[] buildData() {
        List<Long> codes = new ArrayList<>();
        for (com.vdurmont.emoji.Emoji emoji : EmojiManager.getAll()) {
            if (emoji.getUnicode().length() <= 4) codes.add(EmojiUtils.pack(emoji.getUnicode()));
        }
        long[] result = new long[codes.size()];
        for (int i = 0; i < result.length; i++) result[i] = codes.get(i);
        return result;
    }

    /**
     * Turns the ":alias:" forms into emoji.
     */
    public static String convertTextWithEmoji(String text) {
        return text == null ? null : EmojiParser.parseToUnicode(text);
    }

    /**
     * Turns the emoji back into their ":alias:" forms, as messages are sent and compared.
     */
    public static String restoreTextNoEmoji(String text) {
        return text == null ? null : EmojiParser.parseToAliases(text);
    }

    /**
     * True for a message of at most MAX_EMOJI_VIEW emoji and nothing else but spaces.
     */
    public static boolean isEmojiView(String content) {
        String text = convertTextWithEmoji(content);
        if (text == null || text.trim().isEmpty()) return false;
        return EmojiParser.removeAllEmojis(text).trim().isEmpty() && EmojiParser.extractEmojis(text).size() <= MAX_EMOJI_VIEW;
    }

    /**
     * Marks each emoji of the text with an EmojiSpan of the given size. A spannable text is marked
     * in place unless createNew asks for a new one; other texts always give a new one.
     */
    public static CharSequence replaceEmoji(CharSequence cs, final Paint.FontMetricsInt fontMetrics, final int size, boolean createNew) {
        if (cs == null || cs.length() == 0) return cs;
        final Spannable s = !createNew && cs instanceof Spannable ? (Spannable) cs : Spannable.Factory.getInstance().newSpannable(cs);
        final String text = s.toString();
        EmojiParser.parseFromUnicode(text, new EmojiParser.EmojiTransformer() {
            @Override
            public String transform(EmojiParser.UnicodeCandidate candidate) {
                int start = candidate.getEmojiStartIndex();
                int end = candidate.hasFitzpatrick() ? candidate.getFitzpatrickEndIndex() : candidate.getEmojiEndIndex();
                if (s.getSpans(start, end, EmojiSpan.class).length == 0) {
                    s.setSpan(new EmojiSpan(new EmojiDrawable(text.substring(start, end), size), size, fontMetrics), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return "";
            }
        });
        return s;
    }

    public static Drawable getEmojiDrawable(long code) {
        return new EmojiDrawable(EmojiUtils.convert(code), DRAWABLE_SIZE);
    }

    public static Drawable getEmojiBigDrawable(long code) {
        return new EmojiDrawable(EmojiUtils.convert(code), BIG_DRAWABLE_SIZE);
    }

    /**
     * An emoji drawn with the system's emoji font, filling its bounds.
     */
    public static class EmojiDrawable extends Drawable {
        public final String emoji;
        public final int size;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Rect textBounds = new Rect();

        public EmojiDrawable(String emoji, int size) {
            this.emoji = emoji;
            this.size = size;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setTextSize(b.height() * 0.8f);
            paint.getTextBounds(emoji, 0, emoji.length(), textBounds);
            canvas.drawText(emoji, b.exactCenterX(), b.exactCenterY() - textBounds.exactCenterY(), paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Holds one emoji's place in a text, as wide as its size and as high as the line.
     */
    public static class EmojiSpan extends ImageSpan {
        public final int size;
        public final Paint.FontMetricsInt fontMetrics;

        public EmojiSpan(EmojiDrawable drawable, int size, Paint.FontMetricsInt fontMetrics) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
            this.size = size;
            this.fontMetrics = fontMetrics;
            drawable.setBounds(0, 0, size, size);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null && fontMetrics != null) {
                fm.ascent = fontMetrics.ascent;
                fm.descent = fontMetrics.descent;
                fm.top = fontMetrics.top;
                fm.bottom = fontMetrics.bottom;
            }
            return size;
        }
    }
}
