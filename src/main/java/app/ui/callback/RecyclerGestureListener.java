/*
 * Gesture callbacks for RecyclerItemClickListener's detector: they claim single taps so the owner
 * fires the click, and report long presses on the item under the finger.
 */
package app.ui.callback;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerItemClickListener owner;
    public final RecyclerView recyclerView;

    public RecyclerGestureListener(RecyclerItemClickListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector's onTouchEvent return true at a tap's finger lift, the
        // signal RecyclerItemClickListener uses to call onItemClick.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && RecyclerItemClickListener.getListener(this.owner) != null) {
            RecyclerItemClickListener.getListener(this.owner).onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}
