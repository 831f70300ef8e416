/*
 * Does the same two steps as EditTextFocusRunnable: it requests focus for the EditText, then calls
 * Utils.showKeyboard with the activity.
 */
package app.util;

import android.app.Activity;
import android.widget.EditText;

import com.valretia.zippie.utils.Utils;

public final class EditTextFocusRunner implements Runnable {

    public final EditText editText;
    public final Activity activity;

    public EditTextFocusRunner(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void run() {
        editText.requestFocus();
        Utils.showKeyboard(activity, editText);
    }

}
