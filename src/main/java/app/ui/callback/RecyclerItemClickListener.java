/*
 * Turns touches on a RecyclerView into item clicks and long presses for an ItemClickListener,
 * through a GestureDetector driven by RecyclerGestureListener.
 */
package app.ui.callback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public ItemClickListener listener;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Short-circuiting means the detector only sees events that land on a child while a
        // listener is set. When it reports a tap, the click fires at that position and returning
        // true intercepts the event from the child views.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * RecyclerGestureListener reads the listener through this accessor at each long press, so a
     * replaced listener takes effect then.
     */
    public static ItemClickListener getListener(RecyclerItemClickListener owner) {
        return owner.listener;
    }

}
