package com.valretia.zippie.views;

/**
 * A width and a height in pixels, as the item views measure and draw their parts.
 */
public class Size {

  public int width;
  public int height;

  public Size() {}

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {return width;}

  public int getHeight() {return height;}

  public void setWidth(int width) {this.width = width;}

  /**
   * Grows (or, with negative values, shrinks) the size by the given amounts.
   */
  public void offset(int dx, int dy) {
    width += dx;
    height += dy;
  }
}
