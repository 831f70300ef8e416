/*
 * Input filter holding a fragment reference that its filter method does not read; only the typed
 * or pasted text decides the result.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
* Rejects any input that contains a space.
*/
public class NoSpaceInputFilter implements InputFilter {
    public final AddContactInputFragment helper;
    public NoSpaceInputFilter(AddContactInputFragment helper) {
        this.helper = helper;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // The whole source is tested, not just start to end, so pasting "a b" inserts nothing at
        // all.
        if (source.toString().contains(" ")) {
            return "";
        }
        // Returning null tells Android to keep the change as typed.
        return null;
    }
}
