/*
 * Blocks spaces in typed or pasted text: a chunk with any space, such as a pasted "AB C", is
 * replaced by an empty string and dropped whole, while null keeps other input as typed.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceBlockingFilter implements InputFilter {
    public final ReferralCodeFragment owner;

    public SpaceBlockingFilter(ReferralCodeFragment codeFragment) {
        owner = codeFragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
        if (source.toString().contains(" ")) {
            return "";
        }
        return null;
    }
}
