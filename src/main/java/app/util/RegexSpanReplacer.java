/*
 * Replaces every match of a regex in a text with a possibly styled replacement, keeping spans.
 * replaceRegex builds a matcher and one instance whose buildResult walks the matches in order,
 * copying the unmatched text before each match and then the replacement, and finally the tail
 * after the last match.
 */
package app.util;

import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexSpanReplacer {

    public final CharSequence replacement;
    public final boolean spannable;
    public final CharSequence source;
    public final Matcher matcher;
    /**
     * Index in source just past the last match; everything before it has already been copied.
     */
    public int position;

    public RegexSpanReplacer(CharSequence source, Matcher matcher, CharSequence replacement) {
        this.source = source;
        this.replacement = replacement;
        this.matcher = matcher;
        this.position = 0;
        spannable = replacement instanceof Spannable;
    }

    public SpannableStringBuilder appendTail(SpannableStringBuilder sb) {
        sb.append(source.subSequence(position, source.length()));
        return sb;
    }

    private void appendReplacement(SpannableStringBuilder sb) {
        sb.append(source.subSequence(position, matcher.start()));
        // The replacement is inserted literally, so group references like $1 are not expanded; a
        // Spannable one is copied per match so no span object is attached twice.
        sb.append(spannable ? copyViaParcel(replacement) : replacement);
        position = matcher.end();
    }

    private CharSequence buildResult() {
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        while (matcher.find()) {
            appendReplacement(buffer);
        }
        return appendTail(buffer);
    }

    // Copies a spanned text with its spans so each match gets its own span instances
    private CharSequence copyViaParcel(CharSequence in) {
        Parcel parcel = Parcel.obtain();
        try {
            TextUtils.writeToParcel(in, parcel, 0);
            parcel.setDataPosition(0);
            return TextUtils.CHAR_SEQUENCE_CREATOR
                    .createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * For source a-b-c, regex - and replacement + the result is a+b+c; with no match it is the
     * whole source.
     */
    public static CharSequence replaceRegex(CharSequence source, String regex,
                                            CharSequence replacement) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        return new RegexSpanReplacer(source, matcher, replacement).buildResult();
    }

}
