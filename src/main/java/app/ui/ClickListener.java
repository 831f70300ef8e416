/*
 * Click listener holding an UnlimitedPlanFragment; its onClick does nothing, so the clicks it
 * receives have no effect.
 */
package app.ui;

import android.view.View;

// OnClickListener callback
public class ClickListener implements View.OnClickListener {
    public final UnlimitedPlanFragment host;

    public ClickListener(UnlimitedPlanFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Empty implementation
    }
}
