package com.valretia.zippie.views.observablescrollview;

/**
 * What an observable scrolling view reports.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
