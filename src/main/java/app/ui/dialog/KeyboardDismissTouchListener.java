/*
 * Hides the soft keyboard for the option search field when the user presses or drags on the
 * watched view. This happens only if the utility check passes and the field and activity are
 * present; failures are only logged.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class KeyboardDismissTouchListener implements View.OnTouchListener {
    public final FieldOptionSearchDialog dialog;

    public KeyboardDismissTouchListener(FieldOptionSearchDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                if (Utils.isEnabled() && FieldOptionSearchDialog.getSearchEdit(this.dialog) != null && this.dialog.getActivity() != null)
                    Utils.hideKeyboard(this.dialog.getActivity(), FieldOptionSearchDialog.getSearchEdit(this.dialog));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles scrolls and
        // clicks normally.
        return false;
    }
}
