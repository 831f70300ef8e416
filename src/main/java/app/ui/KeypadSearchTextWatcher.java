/*
 * Text watcher for the keypad phone input: it caps the text at 15 characters, turns the clear
 * button on or off, and passes the text to the fragment's filter.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import io.miltec.vodi.R;

public class KeypadSearchTextWatcher implements TextWatcher {

    public final KeypadFragment screen;

    public KeypadSearchTextWatcher(KeypadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The input cursor is hidden after every change.
        KeypadFragment.getPhoneInput(screen).setCursorVisible(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();
        if (query != null && query.length() > 0) {
            // E.g. a 16-character input is cut to its first 15 characters and written back to the
            // phone input; the filter then gets the cut text.
            if (s.length() > 15) {
                query = query.substring(0, 15);
                KeypadFragment.getPhoneInput(screen).setText(query);
            }
            KeypadFragment.getClearButton(screen).setEnabled(true);
            KeypadFragment.getClearButton(screen).setImageResource(
                    R.drawable.keypad_clear_active_icon_dra);
        } else {
            // Empty text disables the clear button and shows its inactive icon.
            KeypadFragment.getClearButton(screen).setEnabled(false);
            KeypadFragment.getClearButton(screen).setImageResource(
                    R.drawable.keypad_clear_icon_dra);
        }
        screen.getFilter().filter(query);
    }
}
