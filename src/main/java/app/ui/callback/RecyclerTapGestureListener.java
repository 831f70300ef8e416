/*
 * Gesture callbacks for RecyclerTouchListener's detector. They report confirmed single taps and
 * long presses on the RecyclerView child under the finger to the owner's TouchItemListener.
 */
package app.ui.callback;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerTouchListener owner;
    public final RecyclerView recyclerView;

    public RecyclerTapGestureListener(RecyclerTouchListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The listener is read from the owner at each gesture, so a replaced listener is used at
        // once; a press over empty space reports nothing.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && RecyclerTouchListener.getListener(this.owner) != null) {
            RecyclerTouchListener.getListener(this.owner).onItemLongPress(child, recyclerView.getChildAdapterPosition(child));
        }
        super.onLongPress(e);
    }

    /**
     * GestureDetector calls this only once a double tap is ruled out, so the click arrives after a
     * short delay rather than at the finger lift. After a long press no tap is confirmed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && RecyclerTouchListener.getListener(this.owner) != null) {
            RecyclerTouchListener.getListener(this.owner).onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return super.onSingleTapConfirmed(e);
    }
}
