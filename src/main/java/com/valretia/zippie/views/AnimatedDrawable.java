package com.valretia.zippie.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.PooledByteBuffer;

import com.valretia.zippie.ZippieApplication;

import app.image.cache.ImageFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gif or webp image as a bitmap drawable. A gif's frames are rendered into the drawable's own
 * bitmap as time goes on; a webp shows its first frame.
 */
public class AnimatedDrawable extends BitmapDrawable implements Animatable {

  public final Movie  movie;
  public final Canvas frameCanvas;
  public int     loopTime;
  public long    startTime;
  public boolean running;

  public AnimatedDrawable(Bitmap frame, Movie movie) {
    super(ZippieApplication.instance.getResources(), frame);
    this.movie = movie;
    frameCanvas = movie != null ? new Canvas(frame) : null;
  }

  /**
   * Throws IllegalStateException when the file holds no readable gif.
   */
  public static AnimatedDrawable createGifImg(String path) {
    Movie movie = Movie.decodeFile(path);
    if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
      throw new IllegalStateException("not a gif: " + path);
    }
    AnimatedDrawable drawable = new AnimatedDrawable(Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888), movie);
    drawable.renderFrame(0);
    return drawable;
  }

  /**
   * Returns null when the file can't be decoded.
   */
  public static AnimatedDrawable createWebpImg(String path) {
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    return bitmap == null ? null : new AnimatedDrawable(bitmap, null);
  }

  public static CloseableReference<PooledByteBuffer> getEncodedImage(InputStream inputStream, int length) throws IOException {
    return ImageFetcher.readPooledBuffer(inputStream, length);
  }

  /**
   * 0 loops for ever; n stops on the last frame after n loops.
   */
  public void setLoopTime(int loopTime) {this.loopTime = loopTime;}

  public void renderFrame(int time) {
    Bitmap bitmap = getBitmap();
    if (movie == null || bitmap == null || bitmap.isRecycled()) return;
    bitmap.eraseColor(0);
    movie.setTime(time);
    movie.draw(frameCanvas, 0, 0);
  }

  /**
   * Renders the frame of the current time and tells whether later frames remain to be shown.
   */
  public boolean updateFrame() {
    if (movie == null || !running) return false;
    int  duration = Math.max(movie.duration(), 1);
    long elapsed  = SystemClock.uptimeMillis() - startTime;
    if (loopTime > 0 && elapsed >= (long) duration * loopTime) {
      renderFrame(duration - 1);
      running = false;
      return false;
    }
    renderFrame((int) (elapsed % duration));
    return true;
  }

  /**
   * Shows the first frame again and starts the loops anew.
   */
  public void resetFirstFrame() {
    startTime = SystemClock.uptimeMillis();
    renderFrame(0);
  }

  @Override
  public void draw(Canvas canvas) {
    Bitmap bitmap = getBitmap();
    if (bitmap == null || bitmap.isRecycled()) return;
    if (updateFrame()) invalidateSelf();
    super.draw(canvas);
  }

  @Override
  public void start() {
    if (running || movie == null) return;
    running = true;
    startTime = SystemClock.uptimeMillis();
    invalidateSelf();
  }

  @Override
  public void stop() {running = false;}

  @Override
  public boolean isRunning() {return running;}

  /**
   * Frees the frame bitmap; the drawable shows nothing afterwards.
   */
  public void dropCaches() {
    running = false;
    Bitmap bitmap = getBitmap();
    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
  }
}
