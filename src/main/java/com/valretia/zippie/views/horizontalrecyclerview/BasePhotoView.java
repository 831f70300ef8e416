/*
 * A photo thumbnail view that draws one of two things: an "add" tile, which is a white box with a
 * centred icon, or a centre-cropped square of its bitmap drawable. The image is inset so there is
 * room for a remove icon at the top-right and a numbered badge at the bottom-left. init decodes
 * both icons once, and the remove icon's size sets the top-right inset and the touch hit box.
 * onDraw records where the remove icon was drawn, and onTouchEvent tests touches against that
 * spot. A press shorter than the threshold reports a delete or a select for the stored position.
 */
package com.valretia.zippie.views.horizontalrecyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

public class BasePhotoView extends ImageViewRecyclable {
  /**
   * Milliseconds between down and up; a press held this long or longer reports neither select nor
   * delete.
   */
  public static final long CLICK_ACTION_THRESHHOLD = 1000;
  public Bitmap remove;
  public static final int BL_OFFSET = MetricUtils.ptToPx(4);
  public Bitmap add;
  public int index;
  public Paint selectPaint;
  public TextPaint textPaint;
  public boolean isShowRemoveIcon;
  public float bitmapXPosition;
  public float bitmapWidth;
  public float bitmapHeight;
  public long lastTouchDown;
  public int position;
  public PhotoHorizontalView.OnItemClickListener mItemClickListener;
  public boolean isDeleteClick;
  public int trOffset;
  public int blOffset;
  public boolean addButton = false;
  public RectF rect = new RectF();

  public BasePhotoView(Context context) {
    super(context);
    init();
  }

  public BasePhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BasePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void drawRectText(Canvas canvas, String text, RectF rect) {
    // Puts the baseline so the text's vertical middle sits on the rect centre. For example, with
    // ascent -10 and descent 4, the text is 14 tall and the baseline is centerY + 7 - 4 = centerY
    // + 3, so the text spans centerY-7 to centerY+7.
    float y = rect.centerY() + ((textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent());
    textPaint.setTextAlign(Paint.Align.CENTER);
    canvas.drawText(text, rect.centerX(), y, textPaint);
  }

  private void init() {
    selectPaint = new Paint();
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(MetricUtils.ptToPx(12));

    Typeface tf = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
    textPaint.setTypeface(tf);

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Turns off density scaling so bitmapWidth and bitmapHeight match the pixels drawn in onDraw,
    // which the touch hit test relies on.
    options.inScaled = false;
    remove = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.common_ic_remove, options);
    add = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.photo_preview_add_icon, options);
    bitmapWidth = remove.getWidth();
    bitmapHeight = remove.getHeight();

    // Insets the image from the top and right by half the remove icon's height, so the icon drawn
    // at the top-right corner overlaps the image by half.
    trOffset = (int) (bitmapHeight / 2);
    blOffset = BL_OFFSET;
  }

  public boolean isShowRemoveIcon() {
    return isShowRemoveIcon;
  }

  @Override
  public void onDraw(Canvas canvas) {
    int w = getWidth();
    int h = getHeight();
    int frameSize = MetricUtils.ptToPx(21);

    if (addButton) {
      selectPaint.setColor(Color.WHITE);
      selectPaint.setStyle(Paint.Style.FILL);

      // The tile fills the same inset box as a photo: left blOffset, top trOffset, right w -
      // trOffset - blOffset, bottom h - blOffset.
      rect.set(blOffset, trOffset, w - trOffset - blOffset, h - blOffset);
      canvas.drawRect(rect, selectPaint);

      // These are offsets inside the rect, so the draw call below adds the rect's origin back.
      float x = rect.width() / 2 - add.getWidth() / 2;
      float y = rect.height() / 2 - add.getHeight() / 2;

      canvas.drawBitmap(add, x + blOffset, y + trOffset, null);
    } else {
      // Only bitmap drawables are rendered; for anything else the view draws nothing, not even the
      // badge.
      if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) return;
      BitmapDrawable rawSrcDrawable = (BitmapDrawable) getDrawable();
      Bitmap src = rawSrcDrawable.getBitmap();
      if (src == null) return;

      Bitmap temp = BitmapUtil.getSquareBitmapAtCenter(src);
      // Scales the square to the inset box. With w = h = 100, trOffset 12 and blOffset 4, it is
      // 84x84 and is drawn at (5, 13).
      Bitmap resized = BitmapUtil.resize(temp, w - trOffset - blOffset, h - trOffset - blOffset);

      canvas.drawBitmap(resized, blOffset + 1, trOffset + 1, null);

      if (isSelected()) {
        selectPaint.setColor(Color.parseColor("#ef6c00"));
        selectPaint.setStyle(Paint.Style.STROKE);
        int borderSize = MetricUtils.ptToPx(3.3f);
        selectPaint.setStrokeWidth(borderSize);
        // A stroke is centred on its path, so insetting by half its width keeps the whole border
        // inside the image area.
        borderSize /= 2;

        canvas.drawRect(blOffset + 1 + borderSize, trOffset + 1 + borderSize,
            w - trOffset - borderSize, h - blOffset - borderSize, selectPaint);

      }

      int r = MetricUtils.ptToPx(2);
      selectPaint.setColor(Color.parseColor("#ef6c00"));
      selectPaint.setStyle(Paint.Style.FILL);

      // index badge in the bottom-left corner
      rect.set(1, h - frameSize, frameSize, h);
      // Moves the badge square right and up by blOffset so it sits on the image's bottom-left
      // corner.
      rect.offset(blOffset, -blOffset);
      canvas.drawRoundRect(rect, r, r, selectPaint);
      drawRectText(canvas, index + "", rect);

      if (isShowRemoveIcon) {
        // Saved for onTouchEvent; until the first draw with the icon shown it stays 0.
        bitmapXPosition = w - remove.getWidth();
        canvas.drawBitmap(remove, w - remove.getWidth(), 0, null);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastTouchDown = System.currentTimeMillis();
        isDeleteClick = false;

        // touch inside the remove icon area
        if (isShowRemoveIcon && !addButton
            && x > bitmapXPosition && x < bitmapXPosition + bitmapWidth && y > 0 && y < 0 + bitmapHeight) {
          lastTouchDown = System.currentTimeMillis();
          isDeleteClick = true;
        }
        break;
      case MotionEvent.ACTION_UP:
        // Whether this is a delete or a select was decided on ACTION_DOWN; here only the elapsed
        // time and the listener gate the callback.
        if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHHOLD && mItemClickListener != null) {
          if (isDeleteClick) {
            mItemClickListener.onDeleteItemClick(position);
          } else {
            mItemClickListener.onSelectItemClick(position);
          }
        }
        break;
    }
    // The event still reaches the base view, so an ordinary OnClickListener, such as the add
    // tile's, fires as well.
    return super.onTouchEvent(event);
  }

  public void setAddButton() {
    this.addButton = true;
  }

  public void setIndex(int i) {
    index = i;
    postInvalidate();
  }

  /**
   * The position is only reported back through the listener callbacks and is not used for drawing.
   */
  public void setOnDeleteClickListener(int position, PhotoHorizontalView.OnItemClickListener clickListener) {
    this.position = position;
    this.mItemClickListener = clickListener;
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    postInvalidate();
  }

  public void setShowRemoveIcon(boolean isShowRemoveIcon) {
    // Does not request a redraw, so the icon and its hit box change only at the next draw.
    this.isShowRemoveIcon = isShowRemoveIcon;
  }
}
