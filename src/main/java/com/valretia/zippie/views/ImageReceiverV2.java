/*
 * The host view sets the area with setImageCoords and calls draw from its own drawing; setImage
 * records the keys and starts a load, and results come back through setImageBitmapByKey, which
 * takes them only while the key still matches. setCurrent is the one place the shown drawable
 * changes, stopping an outgoing AnimatedDrawable and starting an incoming one when allowed. The
 * host's attach, detach, start and stop calls are passed on to the current AnimatedDrawable, and
 * the loader keeps its own tags here for the thumb and the full load.
 */
package com.valretia.zippie.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valretia.zippie.entities.ContactObject;

import app.image.cache.ImageFetcher;

/**
 * Draws one image inside a custom view at the coordinates that the view gives. The image is
 * loaded by key through the ImageFetcher, which hands it back through setImageBitmapByKey; a thumb
 * key, when given, is shown until the full image comes.
 */
public class ImageReceiverV2 {

  public final View parentView;
  public int imageX, imageY, imageW, imageH;
  public Drawable currentDrawable;
  public Drawable placeholder;
  public String currentKey;
  public String currentThumbKey;
  public String currentExt;
  public boolean thumbShown;
  public Integer tag;
  public Integer thumbTag;
  public int roundRadius;
  /**
   * Indices 0–3 are top left, top right, bottom left, bottom right; they only matter when
   * roundRadius is above zero.
   */
  public boolean[] squareCorners = new boolean[4];
  public boolean centerCrop;
  public boolean aspectFit;
  public boolean hasBound;
  public int orientation;
  public boolean orientationCenter;
  public boolean allowStartAnimation = true;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  public final Matrix shaderMatrix = new Matrix();
  public final RectF drawRect = new RectF();

  public ImageReceiverV2(View parentView) {this.parentView = parentView;}

  public void setImage(ContactObject contact, String key, Drawable placeholder, int size, String thumbKey, String thumbFilter) {
    setImage(contact, key, placeholder, size, thumbKey, thumbFilter, null);
  }

  /**
   * A contact without a key loads the contact's avatar. The placeholder shows until the image
   * comes; size and thumbFilter are carried in the keys already.
   */
  public void setImage(ContactObject contact, String key, Drawable placeholder, int size, String thumbKey, String thumbFilter, String ext) {
    if (key == null && contact != null) key = ImageFetcher.buildAvatarSingleKey(contact.getId());
    this.placeholder = placeholder;
    currentExt = ext;
    currentThumbKey = thumbKey;
    // The same key already showing its full image just redraws; the placeholder, ext and thumb key
    // are still updated above. If only its thumb is showing, it is loaded again.
    if (key != null && key.equals(currentKey) && currentDrawable != null && !thumbShown) {
      invalidate();
      return;
    }
    currentKey = key;
    // Clearing the current drawable lets the placeholder show while loading and stops an outgoing
    // animation.
    setCurrent(null, false);
    if (key != null) {
      ImageFetcher.getInstance().displayKeyed(key, this, placeholder);
    }
    invalidate();
  }

  public void setImageBitmap(Bitmap bitmap) {
    setImageBitmap(bitmap != null ? new BitmapDrawable(parentView.getResources(), bitmap) : null);
  }

  /**
   * Shows a drawable of the caller's own; a later load for the former key no longer lands.
   */
  public void setImageBitmap(Drawable drawable) {
    currentKey = null;
    currentThumbKey = null;
    setCurrent(drawable, false);
    invalidate();
  }

  /**
   * Takes a loaded image if it is still the one asked for; a thumb never replaces the full image.
   */
  public boolean setImageBitmapByKey(Drawable drawable, String key, boolean thumb, boolean memCache) {
    if (drawable == null || key == null) return false;
    if (thumb) {
      // A thumb may replace an earlier thumb or the placeholder, but is dropped once a full image
      // is current; the return value tells the loader whether the image was taken.
      if (!key.equals(currentThumbKey) || (currentDrawable != null && !thumbShown)) return false;
    } else if (!key.equals(currentKey)) {
      return false;
    }
    setCurrent(drawable, thumb);
    invalidate();
    return true;
  }

  public void setCurrent(Drawable drawable, boolean thumb) {
    // An outgoing animated drawable is stopped and unhooked so it no longer invalidates the view;
    // setting the same drawable again leaves it running.
    if (currentDrawable instanceof AnimatedDrawable && currentDrawable != drawable) {
      ((AnimatedDrawable) currentDrawable).stop();
      currentDrawable.setCallback(null);
    }
    currentDrawable = drawable;
    thumbShown = thumb;
    if (drawable instanceof AnimatedDrawable) {
      // The host view becomes the callback so the drawable's own invalidations redraw it.
      drawable.setCallback(parentView);
      if (allowStartAnimation) ((AnimatedDrawable) drawable).start();
    }
  }

  public void invalidate() {if (parentView != null) parentView.invalidate();}

  public void setImageCoords(int x, int y, int width, int height) {
    imageX = x;
    imageY = y;
    imageW = width;
    imageH = height;
  }

  public boolean isInsideImage(float x, float y) {
    return x >= imageX && x <= imageX + imageW && y >= imageY && y <= imageY + imageH;
  }

  public int getImageHeight() {return imageH;}

  /**
   * Returns false when there was nothing to draw (neither image nor placeholder).
   */
  public boolean draw(Canvas canvas) {
    Drawable drawable = currentDrawable != null ? currentDrawable : placeholder;
    // A zero or negative area draws nothing and reports false, as does a recycled bitmap below,
    // which cannot be drawn.
    if (drawable == null || imageW <= 0 || imageH <= 0) return false;
    if (drawable instanceof AnimatedDrawable) {
      if (((AnimatedDrawable) drawable).updateFrame()) parentView.postInvalidateOnAnimation();
    }
    Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    if (bitmap != null && bitmap.isRecycled()) return false;
    canvas.save();
    if (orientation != 0) {
      // canvas.rotate takes degrees; the turn is about the image's center and is undone by the
      // restore at the end.
      canvas.rotate(orientation, imageX + imageW / 2f, imageY + imageH / 2f);
    }
    int bw = bitmap != null ? bitmap.getWidth() : drawable.getIntrinsicWidth();
    int bh = bitmap != null ? bitmap.getHeight() : drawable.getIntrinsicHeight();
    drawRect.set(imageX, imageY, imageX + imageW, imageY + imageH);
    // Fits the whole image inside the area: a 200×100 bitmap in a 100×100 area scales by 0.5 to
    // 100×50, drawn 25px down.
    if (aspectFit && bw > 0 && bh > 0) {
      float scale = Math.min((float) imageW / bw, (float) imageH / bh);
      float w = bw * scale, h = bh * scale;
      drawRect.set(imageX + (imageW - w) / 2f, imageY + (imageH - h) / 2f, imageX + (imageW + w) / 2f, imageY + (imageH + h) / 2f);
    }
    if (bitmap != null) {
      BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      float sx = drawRect.width() / bw, sy = drawRect.height() / bh;
      shaderMatrix.reset();
      // Center crop fills the area and cuts the overflow evenly: 200×100 into 100×100 gives sx 0.5
      // and sy 1, so scale 1 and a shift of 50px left.
      if (centerCrop && !aspectFit) {
        float scale = Math.max(sx, sy);
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(drawRect.left + (drawRect.width() - bw * scale) / 2f, drawRect.top + (drawRect.height() - bh * scale) / 2f);
      } else {
        shaderMatrix.setScale(sx, sy);
        shaderMatrix.postTranslate(drawRect.left, drawRect.top);
      }
      shader.setLocalMatrix(shaderMatrix);
      paint.setShader(shader);
      // The BitmapDrawable itself is not drawn, so its alpha is copied to keep fades set on it.
      paint.setAlpha(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getPaint().getAlpha() : 255);
      if (roundRadius > 0) {
        canvas.drawRoundRect(drawRect, roundRadius, roundRadius, paint);
        // Rounded corners first, then r×r squares with the same shader cover each corner flagged
        // square; r is capped at half the shorter side, so a radius of 20 on a 30px-tall rectangle
        // gives 15.
        float r = Math.min(roundRadius, Math.min(drawRect.width(), drawRect.height()) / 2f);
        if (squareCorners[0]) canvas.drawRect(drawRect.left, drawRect.top, drawRect.left + r, drawRect.top + r, paint);
        if (squareCorners[1]) canvas.drawRect(drawRect.right - r, drawRect.top, drawRect.right, drawRect.top + r, paint);
        if (squareCorners[2]) canvas.drawRect(drawRect.left, drawRect.bottom - r, drawRect.left + r, drawRect.bottom, paint);
        if (squareCorners[3]) canvas.drawRect(drawRect.right - r, drawRect.bottom - r, drawRect.right, drawRect.bottom, paint);
      } else {
        canvas.drawRect(drawRect, paint);
      }
      // Clearing the shader leaves the shared paint holding no reference to this bitmap between
      // draws.
      paint.setShader(null);
    } else {
      // Drawables without a bitmap are drawn plainly into the rectangle, without rounding or crop.
      drawable.setBounds((int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
      drawable.draw(canvas);
    }
    canvas.restore();
    return true;
  }

  public void onAttachedToWindow() {
    // On attach an animation restarts only while starting is allowed; detach always stops it.
    if (currentDrawable instanceof AnimatedDrawable && allowStartAnimation) ((AnimatedDrawable) currentDrawable).start();
  }

  public void onDetachedFromWindow() {
    if (currentDrawable instanceof AnimatedDrawable) ((AnimatedDrawable) currentDrawable).stop();
  }

  public void setAllowStartAnimation(boolean value) {allowStartAnimation = value;}

  public void startAnimation() {
    if (currentDrawable instanceof AnimatedDrawable) {
      ((AnimatedDrawable) currentDrawable).start();
      invalidate();
    }
  }

  public void stopAnimation() {
    if (currentDrawable instanceof AnimatedDrawable) ((AnimatedDrawable) currentDrawable).stop();
  }

  public void resetFirstFrame() {
    if (currentDrawable instanceof AnimatedDrawable) {
      ((AnimatedDrawable) currentDrawable).resetFirstFrame();
      invalidate();
    }
  }

  public void setRoundRadius(int value) {roundRadius = value;}

  /**
   * Each flag keeps its corner square: top left, top right, bottom left, bottom right.
   */
  public void setRoundCorner(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
    squareCorners = new boolean[] {topLeft, topRight, bottomLeft, bottomRight};
  }

  public void setCenterCrop(boolean value) {centerCrop = value;}

  public void setAspectFit(boolean value) {aspectFit = value;}

  public void setHasBound(boolean value) {hasBound = value;}

  public void setOrientation(int angle, boolean center) {
    orientation = angle;
    orientationCenter = center;
  }

  public String getKey() {return currentKey;}

  public String getThumbKey() {return currentThumbKey;}

  public String getExt() {return currentExt;}

  /**
   * The loader keeps one tag for the thumb load and one for the full one.
   */
  public Integer getTag(boolean thumb) {return thumb ? thumbTag : tag;}

  public void setTag(Integer value, boolean thumb) {
    if (thumb) thumbTag = value;
    else tag = value;
  }
}
