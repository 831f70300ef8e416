/*
 * Rejects a whole inserted chunk when it holds a space: pasting "ab c" adds nothing, while "abc"
 * passes unchanged, because returning null keeps the source as typed.
 */
package app.ui.fragment;

import android.text.InputFilter;
import android.text.Spanned;

public class NoSpaceInputFilter implements InputFilter {
    public final PayWithCashFragment fragment;

    public NoSpaceInputFilter(PayWithCashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Reject any input containing a space
        return source.toString().contains(" ") ? "" : null;
    }
}
