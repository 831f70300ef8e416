package com.valretia.zippie.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valretia.zippie.ZippieApplication;

/**
 * A frame decoded from a media file, shared between the receivers that show it.
 */
public class AnimatedFileDrawable extends BitmapDrawable {

  public AnimatedFileDrawable(Bitmap frame) {super(ZippieApplication.instance.getResources(), frame);}

  public AnimatedFileDrawable makeCopy() {return new AnimatedFileDrawable(getBitmap());}

  public void recycle() {
    Bitmap bitmap = getBitmap();
    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
  }
}
