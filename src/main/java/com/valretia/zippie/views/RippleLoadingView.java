package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.views.rippleview.RippleView;

/**
 * A loading indicator: a ripple with an optional text under it.
 */
public class RippleLoadingView extends LinearLayout {

  public final RippleView ripple;
  public final TextView textView;

  public RippleLoadingView(Context context) {this(context, null);}

  public RippleLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    ripple = new RippleView(context);
    addView(ripple, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);
    addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setTextColor(false);
  }

  public void setText(String text) {textView.setText(text);}

  /**
   * Light text for a dark background, else dark text.
   */
  public void setTextColor(boolean light) {textView.setTextColor(light ? Color.WHITE : Color.DKGRAY);}

  public void setShowText(boolean showText) {textView.setVisibility(showText ? View.VISIBLE : View.GONE);}

  /**
   * Stops the ripple for good, as the screen that holds the view goes away.
   */
  public void onDestroyView() {ripple.stopRipple();}
}
