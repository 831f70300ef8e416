// Stand-in for org.andengine.input.touch.TouchEvent (AndEngine game engine, not served; a plain stand-in that draws nothing): a touch on the scene.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

    final int action;

    TouchEvent(int action) {
        this.action = action;
    }

    public boolean isActionUp() {
        return action == MotionEvent.ACTION_UP;
    }
}
