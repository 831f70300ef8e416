/*
 * Needs a TextView whose layout already exists, for example when run after it is measured. It lays
 * the text out under maxLines, then rebuilds the text from the layout's line bounds so the suffix
 * stays visible at the end. If there is no layout yet, only maxLines and the plain text are
 * applied. Afterwards, gravity is set to centred when requested and the result fits one line, or
 * to start when not centred.
 */
package app.util;

import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Fits the text into maxLines and appends the suffix after it, ellipsizing the
 * last line when the suffix does not fit.
 */
public final class TextEllipsizer implements Runnable
{
    public final TextView textView;
    public final int maxLines;
    public final String text;
    public final String suffix;
    public final boolean centered;

    public TextEllipsizer(final TextView description, final int maxLines, final String description_text, String suffix,
            boolean centered) {
        this.textView = description;
        this.maxLines = maxLines;
        this.text = description_text;
        this.suffix = suffix;
        this.centered = centered;
    }

    @Override
    public void run() {
        textView.setMaxLines(maxLines);
        textView.setText(text);
        // Width available for text inside the padding, used to size the last line.
        final int linkedWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        Layout layout = textView.getLayout();
        if (layout != null) {
            final int lineCount = textView.getLineCount();
            // Fewer lines than the limit means the text is not cut, so the suffix is simply
            // appended after a space.
            if (lineCount < maxLines) {
                textView.setText(text + " " + suffix);
            } else {
                // The suffix's pixel width is reserved on the last line. For example, a 200 px
                // content width and a 40 px suffix leave 160 px for the last line's text.
                String linesSuffix = " " + suffix;
                final float linksSuffixWidth = textView.getPaint().measureText(linesSuffix);
                String preLastLineText = "";
                String lastLineText = "";
                int end = 0;
                // If reading the line bounds throws, both parts stay empty and end stays 0. The
                // result is then the suffix alone, after a newline when maxLines is above 1.
                try {
                    int ellipsizeStart = textView.getLayout().getLineStart(0);
                    // Start of the last allowed line. Everything before it is kept whole, and only
                    // the text from here to end may be ellipsized.
                    int ellipsizeEnd = textView.getLayout().getLineStart(maxLines - 1);
                    end = textView.getLayout().getLineEnd(maxLines - 1);
                    lastLineText = text.substring(ellipsizeEnd, end);
                    preLastLineText = text.substring(ellipsizeStart, ellipsizeEnd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder str = new StringBuilder();
                str.append(preLastLineText);
                if (maxLines > 1) {
                    str.append("\n");
                }
                // The text continues past the last allowed line, so that line is ellipsized to the
                // reserved width before the suffix.
                if (end < text.length()) {
                    final CharSequence linkEllipsized = TextUtils.ellipsize(lastLineText,
                            textView.getPaint(), linkedWidth - linksSuffixWidth, TextUtils.TruncateAt.END);
                    str.append(linkEllipsized);
                    str.append(linesSuffix);
                } else {
                    // The text ends on the last line, so it is ellipsized only when that line plus
                    // the suffix is wider than the content width.
                    final float lastLineWidth = textView.getPaint().measureText(lastLineText + " " + suffix);
                    if (lastLineWidth > linkedWidth) {
                        final CharSequence linkEllipsized = TextUtils.ellipsize(lastLineText,
                                textView.getPaint(), linkedWidth - linksSuffixWidth, TextUtils.TruncateAt.END);
                        str.append(linkEllipsized);
                        str.append(linesSuffix);
                    } else {
                        str.append(lastLineText);
                        str.append(" ");
                        str.append(suffix);
                    }
                }
                textView.setText(str);
            }
            if (centered) {
                // Centred gravity is set only when the final text takes one line; otherwise the
                // previous gravity is left unchanged.
                if (textView.getLineCount() == 1) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                }
            } else {
                textView.setGravity(Gravity.START);
            }
        }
    }
}
