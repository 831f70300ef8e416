/*
 * Scales its drawable so it covers the whole view, centers it horizontally and pins its top edge
 * to the view's top, cropping any overflow at the sides or bottom. Every image setter and each
 * frame change recompute the matrix through setupScaleMatrix. That method waits until a frame has
 * been set and a drawable exists, then stores the chosen scale in mFactor.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

public class TopCropImageView extends ImageViewRecyclable {

  public float   mFactor;
  public Matrix  mMatrix   = new Matrix();
  /**
   * Stays false until the first setFrame that reports a change; image setters called before that
   * leave the matrix untouched.
   */
  public boolean mHasFrame = false ;

  //<editor-fold desc="Constructors">
  public TopCropImageView(Context context) {this(context, null, 0);}

  public TopCropImageView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

  public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}
  //</editor-fold>

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    setupScaleMatrix(getWidth(), getHeight());
  }

  @Override
  public boolean setFrame(int l, int t, int r, int b) {
    boolean result = super.setFrame(l, t, r, b);
    // setFrame returns true only when the bounds changed, and only then is the matrix rebuilt for
    // the new size.
    if (result) {mHasFrame = true; setupScaleMatrix(r - l, b - t);}
    return result;
  }

  @Override
  public void setImageBitmap(Bitmap bm) {super.setImageBitmap(bm); setupScaleMatrix(getWidth(), getHeight());}

  @Override
  public void setImageDrawable(Drawable drawable) {super.setImageDrawable(drawable); setupScaleMatrix(getWidth(), getHeight());}

  @Override
  public void setImageURI(Uri uri) {super.setImageURI(uri); setupScaleMatrix(getWidth(), getHeight());}

  private void setupScaleMatrix(int availableWidth, int availableHeight) {
    if (!mHasFrame)                            return; // we don't have the frame yet
    Drawable drawable = getDrawable();
    if (drawable == null)                      return; // nothing to scale yet
    Matrix matrix            = mMatrix;
    int    drawableIntWidth  = drawable.getIntrinsicWidth();
    int    drawableIntHeight = drawable.getIntrinsicHeight();
    // The larger ratio makes the drawable cover both dimensions. For a 400x200 view and a 200x400
    // drawable, the ratios are 0.5 and 2, so the scale is 2, the drawable is drawn at 400x800, and
    // everything below 200px is cropped.
    float  scale             = Math.max((float) availableHeight / (float) drawableIntHeight, (float) availableWidth / (float) drawableIntWidth);
    mFactor = scale;
    // Shifts the drawable's horizontal center to x = 0, scales about the origin, then moves that
    // center to the middle of the view while y stays at 0. In the example above, the drawable
    // spans -100..100, then -200..200 after scaling, then 0..400.
    matrix.setTranslate(-drawableIntWidth / 2f, 0f);
    matrix.postScale(scale, scale, 0f, 0f);
    matrix.postTranslate(availableWidth / 2f, 0f);
    setImageMatrix(matrix);
  }

  public float getFactor()            {return mFactor;}

  /**
   * A value set here lasts only until the next setupScaleMatrix overwrites it.
   */
  public void  setFactor(float value) {mFactor = value;}
}
