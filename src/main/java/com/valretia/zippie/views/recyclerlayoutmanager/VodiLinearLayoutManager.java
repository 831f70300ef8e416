package com.valretia.zippie.views.recyclerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's linear layout manager for its recycler views.
 */
public class VodiLinearLayoutManager extends LinearLayoutManager {

  public VodiLinearLayoutManager(Context context) {super(context);}

  public VodiLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {super(context, orientation, reverseLayout);}
}
