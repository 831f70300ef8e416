/*
 * Click handler that pops the fragment's activity back to its root fragment. The activity must be
 * a BaseActivityWithApplication, or the cast fails.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.util.FragmentUtils;

public class LeftToolbarClickListener implements View.OnClickListener {
    public final WebPageFragment fragment;

    public LeftToolbarClickListener(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentUtils.popToRoot((BaseActivityWithApplication) fragment.getActivity());
    }
}
