/*
 * A touch listener that takes every touch on the view it is set on, so no event goes on to the
 * view's own handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class ConsumeTouchListener implements View.OnTouchListener {

    public final HandWriteFragment owner;

    public ConsumeTouchListener(HandWriteFragment owner) {

        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent motionEvent) {

        // consumed
        return true;
    }
}
