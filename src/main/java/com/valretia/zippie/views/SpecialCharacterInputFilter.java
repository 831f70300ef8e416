package com.valretia.zippie.views;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Drops each typed or pasted character that the pattern matches.
 */
public class SpecialCharacterInputFilter implements InputFilter {

    public final Pattern pattern;

    public SpecialCharacterInputFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    /**
     * Returns null to keep the input as it is, or the input without the matching characters.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (pattern.matcher(String.valueOf(c)).matches()) {
                dropped = true;
            } else {
                kept.append(c);
            }
        }
        return dropped ? kept : null;
    }
}
