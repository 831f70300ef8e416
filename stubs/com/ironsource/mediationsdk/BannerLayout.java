// Stand-in for IronSource's banner view (not served; the code named it a.g.d.ba): an empty view, since no banner is ever filled.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerLayout extends FrameLayout {

    BannerLayout(Activity activity) {
        super(activity);
    }
}
