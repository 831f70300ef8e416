/*
 * Shows NumberPicker values zero-padded to at least two digits in the default locale, so 7 becomes
 * "07" and 123 stays "123".
 */
package app.ui.dialog;

import android.widget.NumberPicker;

import java.util.Locale;

public class TwoDigitFormatter implements NumberPicker.Formatter {
    public final TimePickerDialog owner;

    public TwoDigitFormatter(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(value)});
    }
}
