/*
 * Turns a click into a back-navigation request on the detail fragment's listener, and does nothing
 * when that listener is null.
 */
package app.ui;

import android.view.View;

public class BackNavigationClickListener implements View.OnClickListener {
    public final EgiftDetailFragment navigator;

    public BackNavigationClickListener(EgiftDetailFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View view) {
        if (this.navigator.listener != null) {
            this.navigator.listener.onNavigationBackPressed();
        }
    }
}
