/*
 * Sorts a touch stream into ongoing and finished swipes in four directions. The caller passes each
 * MotionEvent to handleTouch: ACTION_DOWN records the start point, each ACTION_MOVE past a small
 * threshold reports ongoing swiping, and ACTION_UP reports a finished swipe when the travel is
 * long enough and the drift on the other axis stays small.
 */
package app.ui.callback;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.valretia.zippie.views.MetricUtils;

public class SwipeDetector {
    /**
     * Raw pixels an axis must move from the down point before a swiping callback fires.
     */
    public final static int MIN_MOVE_PX = 20;
    /**
     * Largest cross-axis drift, in raw pixels, still allowed for a finished swipe.
     */
    public final static int MAX_CROSS_PX = 150;
    /**
     * Minimum travel for a finished swipe: 150 dp turned into pixels once, when the class is
     * initialised.
     */
    public final static int MIN_SWIPE_PX = MetricUtils.dpToPx(150);
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public float moveX;
    public float moveY;
    public SwipeListener listener;

    public SwipeDetector(@NonNull SwipeListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent motionEvent) {
        // Other actions, ACTION_CANCEL among them, are ignored and leave the recorded points in
        // place.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = motionEvent.getX();
                moveY = motionEvent.getY();

                // The two axes are tested separately, so a diagonal drag can report a horizontal
                // and a vertical swiping callback for the same event.
                boolean swipingHorizontal = Math.abs(moveX - downX) > MIN_MOVE_PX;
                boolean swipingVertical = Math.abs(moveY - downY) > MIN_MOVE_PX;

                // Fires again on every move event past the threshold, not once per gesture.
                if (swipingHorizontal) {
                    boolean swipingRight = moveX > downX;
                    boolean swipingLeft = moveX < downX;

                    if (swipingRight && listener != null) {
                        listener.onSwipingRight(motionEvent);
                    }
                    if (swipingLeft && listener != null) {
                        listener.onSwipingLeft(motionEvent);
                    }
                }
                if (swipingVertical) {
                    boolean swipingDown = downY < moveY;
                    boolean swipingUp = downY > moveY;
                    if (swipingDown && listener != null) {
                        listener.onSwipingDown(motionEvent);
                    }
                    if (swipingUp && listener != null) {
                        listener.onSwipingUp(motionEvent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upX = motionEvent.getX();
                upY = motionEvent.getY();

                boolean swipedHorizontal = Math.abs(upX - downX) > MIN_SWIPE_PX;
                boolean swipedVertical = Math.abs(upY - downY) > MIN_SWIPE_PX;

                // Example: down at (100, 500) and up at (600, 560), with MIN_SWIPE_PX at 450 on a
                // 3x screen. The x travel of 500 exceeds 450 and the y drift of 60 is under 150,
                // so onSwipedRight fires; a y travel of 60 gives no vertical callback.
                if (swipedHorizontal && Math.abs(upY - downY) < MAX_CROSS_PX) {
                    boolean swipedRight = upX > downX;
                    boolean swipedLeft = upX < downX;

                    if (swipedRight && listener != null) {
                        listener.onSwipedRight(motionEvent);
                    }
                    if (swipedLeft && listener != null) {
                        listener.onSwipedLeft(motionEvent);
                    }
                }

                // On screens of density 1 or more, MIN_SWIPE_PX is at least MAX_CROSS_PX. A long
                // diagonal then fails both checks, and no gesture reports both axes.
                if (swipedVertical && Math.abs(upX - downX) < MAX_CROSS_PX) {
                    boolean swipedDown = downY < upY;
                    boolean swipedUp = downY > upY;
                    if (swipedDown && listener != null) {
                        listener.onSwipedDown(motionEvent);
                    }
                    if (swipedUp && listener != null) {
                        listener.onSwipedUp(motionEvent);
                    }
                }
                break;
        }
    }

    /**
     * Each callback receives the MotionEvent that triggered it.
     */
    public interface SwipeListener {
        void onSwipingLeft(MotionEvent motionEvent);

        void onSwipingRight(MotionEvent motionEvent);

        void onSwipingDown(MotionEvent motionEvent);

        void onSwipingUp(MotionEvent motionEvent);

        void onSwipedLeft(MotionEvent motionEvent);

        void onSwipedRight(MotionEvent motionEvent);

        void onSwipedDown(MotionEvent motionEvent);

        void onSwipedUp(MotionEvent motionEvent);
    }


}
