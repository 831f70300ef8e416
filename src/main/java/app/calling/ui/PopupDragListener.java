/*
 * Lets the user drag the call popup window around the screen. On touch down it records the window
 * position and the raw pointer position. Each move sets the shared LayoutParams to that start
 * position plus the pointer's travel and relayouts the attached window. A touchSlop of 3dp
 * separates drags from taps.
 */
package app.calling.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.views.MetricUtils;

public class PopupDragListener implements View.OnTouchListener {

    private final CallingPopup popup;
    private final WindowManager.LayoutParams layoutParams;
    private final int touchSlop;

    private int startX = 0;
    private int startY = 0;
    private float touchDownRawX = 0;
    private float touchDownRawY = 0;

    public PopupDragListener(CallingPopup popup, WindowManager.LayoutParams layoutParams) {
        this.popup = popup;
        this.layoutParams = layoutParams;
        touchSlop = MetricUtils.dpToPx(3);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                float deltaX = event.getRawX() - touchDownRawX;
                float deltaY = event.getRawY() - touchDownRawY;
                // Consume the release after a drag so it is not treated as a click
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: a touch down at raw (100, 200) with the window at (500, 300), followed
                // by a move to (130, 190), puts the window at (530, 290).
                layoutParams.x = startX + (int) (event.getRawX() - touchDownRawX);
                layoutParams.y = startY + (int) (event.getRawY() - touchDownRawY);
                // The layout is pushed only while the popup is attached; otherwise the new
                // position just stays in the params.
                if (popup.isShowing() && popup.getPopupView() != null) {
                    popup.getWindowManager().updateViewLayout(popup.getPopupView(), layoutParams);
                }
                break;
        }
        // Returning false leaves the view's own touch handling in place, which is what turns a
        // short press into the popup's click.
        return false;
    }
}
