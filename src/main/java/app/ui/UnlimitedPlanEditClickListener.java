/*
 * Click handler for an unlimited-plan edit control that moves to another screen through the
 * fragment's product activity.
 */
package app.ui;

import android.view.View;

/**
 * Opens the VodiOut main screen, but only while getProductActivity returns non-null.
 */
public class UnlimitedPlanEditClickListener implements View.OnClickListener {
    public final UnlimitedPlanFragment owner;

    public UnlimitedPlanEditClickListener(UnlimitedPlanFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // A click made while this returns null is dropped without any feedback.
        if (UnlimitedPlanFragment.getProductActivity(this.owner) != null) {
            UnlimitedPlanFragment.getProductActivityAlt(this.owner).startVodiOutMainFragment();
        }
    }
}
