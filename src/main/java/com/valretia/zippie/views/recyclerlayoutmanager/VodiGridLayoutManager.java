package com.valretia.zippie.views.recyclerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The app's grid layout manager for its recycler views.
 */
public class VodiGridLayoutManager extends GridLayoutManager {

  public VodiGridLayoutManager(Context context, int spanCount) {super(context, spanCount);}
}
