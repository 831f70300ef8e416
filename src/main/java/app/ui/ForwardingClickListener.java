/*
 * Forwards every click to TopUpFragment.proceedTopUpPlan for the fragment given at construction.
 */
package app.ui;

import android.view.View;

public class ForwardingClickListener implements View.OnClickListener {
    public final TopUpFragment target;

    public ForwardingClickListener(TopUpFragment host) {
        this.target = host;
    }

    @Override
    public void onClick(View v) {
        TopUpFragment.proceedTopUpPlan(this.target);
    }
}
