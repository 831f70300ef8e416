package com.valretia.zippie.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's view pager; swiping between pages can be turned off, leaving setCurrentItem alone
 * to change the page.
 */
public class VodiViewPager extends ViewPager {

  public boolean pagingEnabled = true;

  public VodiViewPager(Context context) {super(context);}

  public VodiViewPager(Context context, AttributeSet attrs) {super(context, attrs);}

  public void setPagingEnabled(boolean enabled) {pagingEnabled = enabled;}

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return pagingEnabled && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return pagingEnabled && super.onTouchEvent(event);
  }
}
