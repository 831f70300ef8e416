/*
 * Runnable that requests focus for the given EditText and then asks Utils to show the keyboard for
 * it, in that order.
 */
package app.util;

import android.app.Activity;
import android.widget.EditText;

import com.valretia.zippie.utils.Utils;

public final class EditTextFocusRunnable implements Runnable {

    public final EditText editText;
    public final Activity activity;

    public EditTextFocusRunnable(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void run() {
        editText.requestFocus();
        Utils.showKeyboard(activity, editText);
    }

}
