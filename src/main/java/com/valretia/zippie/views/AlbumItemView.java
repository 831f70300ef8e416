/*
 * Builds one horizontal list row in code: a square image on the left, then a vertical column
 * holding a name line above a smaller grey count line. The three child views are exposed as public
 * fields and through getters so a caller can fill them.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A row of the album list: the album's first photo, its name and its photo count.
 */
public class AlbumItemView extends LinearLayout {

  public final SimpleDraweeView imageView;
  public final TextView nameTextView;
  public final TextView countTextView;

  public AlbumItemView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    imageView = new SimpleDraweeView(context);
    // Converts 72 dp to pixels for the screen's density; at density 2.0 this gives 144 px, so the
    // image is 144 px square and the text margin below is 24 px.
    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
    addView(imageView, new LayoutParams(size, size));
    LinearLayout texts = new LinearLayout(context);
    texts.setOrientation(VERTICAL);
    // Width 0 with weight 1 makes the text column take all the width left after the image.
    LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    textsParams.leftMargin = size / 6;
    addView(texts, textsParams);
    nameTextView = new TextView(context);
    nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    nameTextView.setTextColor(Color.BLACK);
    // Keeps a long album name on one line so it does not make the row taller.
    nameTextView.setSingleLine(true);
    texts.addView(nameTextView);
    countTextView = new TextView(context);
    countTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    countTextView.setTextColor(Color.GRAY);
    texts.addView(countTextView);
  }

  public SimpleDraweeView getImageView() {return imageView;}

  public TextView getNameTextView() {return nameTextView;}

  public TextView getCountTextView() {return countTextView;}
}
