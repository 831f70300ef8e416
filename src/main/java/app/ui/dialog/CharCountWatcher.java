/*
 * Keeps an InputDialog's character counter and done button in step with its text as the user
 * types. Each change shows "n / 120", cuts text longer than 120 characters back to the first 120,
 * and enables the done button only when the text holds something besides whitespace.
 */
package app.ui.dialog;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import io.miltec.vodi.R;

public class CharCountWatcher implements TextWatcher {
    public final InputDialog dialog;

    public CharCountWatcher(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence source, int i, int i2, int i3) {
        if (source != null) {
            int length = source.toString().length();
            String countString = "";
            if (length > 0) {
                if (length <= 120) {
                    countString = String.valueOf(length) + " / " + String.valueOf(120);

                } else {
                    countString = String.valueOf(120) + " / " + String.valueOf(120);

                    // The field is replaced with its first 120 characters and the cursor is placed
                    // at the end. Pasting 130 characters keeps characters 0 to 119, and typing
                    // resumes after them.
                    String content = source.toString().substring(0, 120);
                    //set content
                    InputDialog.getInputView(this.dialog).getEditTextCurrent().setText(content);
                    InputDialog.getInputView(this.dialog).getEditTextCurrent().setSelection(InputDialog.getInputView(this.dialog).getEditTextCurrent().getText().length());

                }
                InputDialog.getCountView(this.dialog).setText(countString);
            } else {
                // Empty text shows the resource message in place of a count.
                InputDialog.getCountView(this.dialog).setText(this.dialog.getString(R.string.message_setting_count_length_char_str));
            }

            // The trimmed length is used, so text of only spaces still counts toward the counter
            // but leaves the done button disabled.
            if (source.toString().trim().length() > 0) {
                InputDialog.getDoneButton(this.dialog).setEnabled(true);
                InputDialog.getDoneButton(this.dialog).setTextColor(ContextCompat.getColor(this.dialog.getActivity(), R.color.signup_default_none_col));
            } else {
                InputDialog.getDoneButton(this.dialog).setEnabled(false);
                InputDialog.getDoneButton(this.dialog).setTextColor(ContextCompat.getColor(this.dialog.getActivity(), R.color.signup_default_disable_col));
            }
        }
    }
}
