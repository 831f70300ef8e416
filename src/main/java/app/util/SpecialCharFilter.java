package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an entire inserted chunk when any character in it is an other-symbol, a surrogate half
 * or a math symbol. Returning null keeps the input unchanged.
 */
public class SpecialCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence src, int start,
            int end, Spanned dst, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(src.charAt(i));
            if (type == Character.OTHER_SYMBOL
                    || type == Character.SURROGATE
                    || type == Character.MATH_SYMBOL) {
                // Returning an empty string drops the whole inserted range, not just the offending
                // character.
                return "";
            }
        }
        return null;
    }
}
