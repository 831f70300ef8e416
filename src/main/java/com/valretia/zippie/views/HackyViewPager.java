package com.valretia.zippie.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager for zoomable photos: a pinch that ends with one finger can make ViewPager's touch
 * handling throw, and such a touch is dropped instead.
 */
public class HackyViewPager extends ViewPager {

  public HackyViewPager(Context context) {super(context);}

  public HackyViewPager(Context context, AttributeSet attrs) {super(context, attrs);}

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      return super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }
}
