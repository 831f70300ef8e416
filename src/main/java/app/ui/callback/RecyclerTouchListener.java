/*
 * Watches touches on a RecyclerView and reports item clicks and long presses to a
 * TouchItemListener through a GestureDetectorCompat, without consuming any event.
 */
package app.ui.callback;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetectorCompat gestureDetector;
    public TouchItemListener listener;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, TouchItemListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetectorCompat(context, new RecyclerTapGestureListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        // Every event, including those over empty space, reaches the detector so it sees whole
        // gestures. Returning false leaves the touch handling of the list and its items unchanged.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public static TouchItemListener getListener(RecyclerTouchListener owner) {
        return owner.listener;
    }

    /**
     * Positions come from the adapter for the touched child view.
     */
    public interface TouchItemListener {

        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);
    }

}
