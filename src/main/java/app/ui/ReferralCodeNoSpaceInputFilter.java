/*
 * Input filter that keeps spaces out of the referral code field.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class ReferralCodeNoSpaceInputFilter implements InputFilter {
    public final ChangeReferralCodeFragment fragment;

    public ReferralCodeNoSpaceInputFilter(ChangeReferralCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty result discards the whole inserted chunk, so pasting "ab cd" inserts nothing at
        // all; returning null accepts the input unchanged.
        if (source.toString().contains(" ")) {
            return "";
        }
        return null;
    }
}
