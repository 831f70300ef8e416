/*
 * Touch listener that treats a finger lift over an EditText's right compound drawable as a click
 * and passes it to onDrawableClick.
 */
package app.ui.callback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public abstract class DrawableClickListener implements View.OnTouchListener {
    public DrawableClickListener(EditText editText) {
        this.editText = editText;
    }

    public EditText editText;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (editText != null
                    && editText.getCompoundDrawables()[2] != null) {
                // View-local hit test: width minus drawable width gives the drawable's left edge;
                // e.g. a 300 px field with a 40 px icon reacts from x = 260.
                if (event.getX() >= editText.getRight()
                        - editText.getLeft()
                        - editText.getCompoundDrawables()[2].getBounds().width()) {
                    onDrawableClick(event);
                }
            }
        }
        // Always false, so the EditText still handles the touch itself; onDrawableClick's result
        // is ignored.
        return false;
    }

    public abstract boolean onDrawableClick(MotionEvent event);
}
