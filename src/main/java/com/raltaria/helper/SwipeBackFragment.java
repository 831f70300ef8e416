/*
 * Fragment base that builds a root view during onCreate: a translucent shadow layer under a
 * SwipeBackLayout, kept in rootView for the subclass to use. Subclasses supply their name and
 * layout. When the swipe layout is dismissed, the fragment asks the host activity to go back if
 * that host is a SwipeBackActivity. Every accessor and setter reads mSwipeBackLayout, so they
 * require onCreate to have run.
 */
package com.raltaria.helper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.miltec.vodi.R;

public abstract class SwipeBackFragment extends Fragment {
    public SwipeBackLayout mSwipeBackLayout;
    public ImageView ivShadow;
    public View rootView;

    public abstract String getClassName();

    public abstract int getLayoutId();

    /**
     * Throws NullPointerException if called before onCreate, because mSwipeBackLayout is still
     * null then.
     */
    public boolean getEnableSwipe() {
        return mSwipeBackLayout.getEnablePullToBack();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the view tree here, before any view callback, so rootView and the swipe layout
        // exist early.
        onFragmentCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View getContainer() {
        RelativeLayout container = new RelativeLayout(getActivity());
        mSwipeBackLayout = new SwipeBackLayout(getActivity());
        mSwipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        mSwipeBackLayout.setParentName(getClassName());
        mSwipeBackLayout.addSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float mEdgeFlag, float fractionScreen) {
                System.out.println("====> className: " + getClassName() + ", onViewPositionChanged - fractionScreen: " + fractionScreen);
            }

            @Override
            public void onDismissed(View view) {
                Activity activity = getActivity();

                // With any other host activity, nothing is done.
                if (activity instanceof SwipeBackActivity)
                    ((SwipeBackActivity) activity).onBackPressed();
            }
        });
        ivShadow = new ImageView(getActivity());
        ivShadow.setBackgroundColor(getResources().getColor(R.color.black_p50));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added before the swipe layout, so it is drawn beneath it across the whole container.
        container.addView(ivShadow, params);
        container.addView(mSwipeBackLayout);
        return container;
    }

    /**
     * This method need to be called at onCreate
     */
    private void onFragmentCreate() {
        // Get Swipeable Root View
        rootView = getContainer();
    }

    public void setDragDirectMode(SwipeBackLayout.DragDirectMode dragDirectMode) {
        mSwipeBackLayout.setDragDirectMode(dragDirectMode);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        mSwipeBackLayout.setDragEdge(dragEdge);
    }

    /**
     * Like the other setters, this only forwards to the swipe layout built in onCreate.
     */
    public void setEnableSwipe(boolean isSwipeEnabled) {
        mSwipeBackLayout.setEnablePullToBack(isSwipeEnabled);
    }
}
