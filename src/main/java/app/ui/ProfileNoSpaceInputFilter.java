/*
 * Keeps spaces out of a profile text field.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class ProfileNoSpaceInputFilter implements InputFilter {
    public final EditAccountProfileFragment host;

    public ProfileNoSpaceInputFilter(EditAccountProfileFragment host) {
        this.host = host;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any inserted chunk that holds a space is dropped whole, so pasting "a b" inserts
        // nothing; returning null keeps the input as typed.
        if (source.toString().contains(" ")) {
            return "";
        }
        return null;
    }
}
