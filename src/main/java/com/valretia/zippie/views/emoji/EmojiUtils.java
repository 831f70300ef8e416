package com.valretia.zippie.views.emoji;

/**
 * An emoji of up to four UTF-16 chars packs into a long, the first char in the highest 16 bits
 * that it uses; Emoji.data holds the emoji in this form.
 */
public final class EmojiUtils {

    public static long pack(String emoji) {
        long code = 0;
        for (int i = 0; i < emoji.length(); i++) {
            code = (code << 16) | emoji.charAt(i);
        }
        return code;
    }

    public static String convert(long code) {
        StringBuilder emoji = new StringBuilder();
        for (int shift = 48; shift >= 0; shift -= 16) {
            char c = (char) ((code >> shift) & 0xFFFF);
            if (c != 0) emoji.append(c);
        }
        return emoji.toString();
    }
}
