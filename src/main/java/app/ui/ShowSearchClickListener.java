/*
 * Click listener that forwards every click on its view to the held CharityDashboardFragment's
 * showSearch method.
 */
package app.ui;

import android.view.View;

public class ShowSearchClickListener implements View.OnClickListener {
    public final CharityDashboardFragment screen;

    public ShowSearchClickListener(CharityDashboardFragment fragment) {
        screen = fragment;
    }

    @Override
    public void onClick(View v) {
        screen.showSearch();
    }
}
