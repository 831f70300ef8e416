/*
 * After each text change the whole Editable, not only the changed range, goes to
 * Emoji.replaceEmoji with the paint's font metrics and the text size, so pasted text is handled as
 * well as typed text.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.valretia.zippie.views.emoji.Emoji;

/**
 * A text field that shows the emoji typed or pasted into it as emoji spans of the text's size.
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        // Both the text and the paint are checked for null before they are handed on.
        if (editable != null && getPaint() != null) {
            // The pixel text size is truncated to an int: 42.7 becomes 42.
            Emoji.replaceEmoji(editable, getPaint().getFontMetricsInt(), (int) getTextSize(), false);
        }
    }
}
