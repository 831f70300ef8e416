package com.valretia.zippie.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A static layout that draws at its own coordinates and remembers where it was drawn last, so a
 * touch can be matched to the layout and to the link under it.
 */
public class StaticLayoutExt extends StaticLayout {

  public int  left;
  public int  top;
  public Rect bounds;

  public StaticLayoutExt(CharSequence source, TextPaint paint, int width, Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad) {
    super(source, paint, width, align, spacingMult, spacingAdd, includePad);
  }

  public void setCoords(int x, int y) {setBounds(x, y, x + getWidth(), y + getHeight());}

  public void setBounds(int l, int t, int r, int b) {
    left = l;
    top = t;
    bounds = new Rect(l, t, r, b);
  }

  public Rect getBounds() {return bounds;}

  public int getTop() {return top;}

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    canvas.translate(left, top);
    super.draw(canvas);
    canvas.restore();
  }

  /**
   * Returns the clickable span under the point (in the coordinates that the layout is drawn at),
   * or null.
   */
  public ClickableSpan ptInSpanRect(int x, int y) {
    if (!(getText() instanceof Spanned)) return null;
    int localX = x - left, localY = y - top;
    if (localY < 0 || localY > getHeight()) return null;
    int line = getLineForVertical(localY);
    if (localX < getLineLeft(line) || localX > getLineRight(line)) return null;
    int offset = getOffsetForHorizontal(line, localX);
    ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
    return spans.length > 0 ? spans[0] : null;
  }
}
