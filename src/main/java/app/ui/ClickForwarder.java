/*
 * Click listener that forwards every click, with the clicked view, to
 * HandWriteFragment.triggerSave on the fragment it was built with.
 */
package app.ui;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {
    public final HandWriteFragment fragment;

    public ClickForwarder(HandWriteFragment handWriteFragment) {
        this.fragment = handWriteFragment;
    }

    @Override
    public void onClick(View view) {
        HandWriteFragment.triggerSave(this.fragment, view);
    }
}
