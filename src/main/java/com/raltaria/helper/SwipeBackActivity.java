/*
 * Activity base that wraps every layout passed to setContentView inside a SwipeBackLayout, so
 * dragging the content from the left edge can close the activity. setContentView builds a
 * RelativeLayout container holding the swipe layout, then inflates the requested layout into it.
 * The setters only forward to that swipe layout, so setContentView must have run before they are
 * called.
 */
package com.raltaria.helper;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class SwipeBackActivity extends AppCompatActivity {
    public SwipeBackLayout mSwipeBackLayout;

    private View getContainer() {
        RelativeLayout container = new RelativeLayout(this);
        mSwipeBackLayout = new SwipeBackLayout(this);
        // Swipe-back starts disabled; subclasses turn it on through setEnableSwipeBack.
        mSwipeBackLayout.setEnablePullToBack(false);
        mSwipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        mSwipeBackLayout.setParentName(getClassName());
        mSwipeBackLayout.addSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float mEdgeFlag, float fractionScreen) {
                System.out.println("====> className: " + getClassName() + ", onViewPositionChanged - fractionScreen: " + fractionScreen);
            }

            @Override
            public void onDismissed(View view) {
                // Called by the swipe layout on dismissal; finishing here closes the activity.
                finish();
            }
        });
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(mSwipeBackLayout);
        return container;
    }

    public String getClassName() {
        return SwipeBackActivity.class.getSimpleName();
    }

    @Override
    public void setContentView(int layout) {
        // The container must be set first because building it creates mSwipeBackLayout, which the
        // inflated view is then added to.
        super.setContentView(getContainer());
        View view = LayoutInflater.from(this).inflate(layout, null);
        mSwipeBackLayout.addView(view);
    }

    public void setDragDirectMode(SwipeBackLayout.DragDirectMode dragDirectMode) {
        mSwipeBackLayout.setDragDirectMode(dragDirectMode);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        mSwipeBackLayout.setDragEdge(dragEdge);
    }

    public void setEnableSwipeBack(boolean isSwipeEnabled) {
        mSwipeBackLayout.setEnablePullToBack(isSwipeEnabled);
    }

    public int getFragmentContainer() {
        return 0;
    }

    /**
     * Returns true with zero or one back-stack entries, and false with two or more.
     */
    public boolean swipeBackPriority() {
        return getFragmentManager().getBackStackEntryCount() <= 1;
    }
}
