package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

/**
 * A one-line text that shrinks its size to fit its width; the size set is the largest.
 */
public class AutoFitText extends AutofitTextView {

  public AutoFitText(Context context) {super(context);}

  public AutoFitText(Context context, AttributeSet attrs) {super(context, attrs);}
}
