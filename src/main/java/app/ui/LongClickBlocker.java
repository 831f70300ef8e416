/*
 * Consumes every long click on the view it is attached to by returning true, so no default
 * long-click action runs.
 */
package app.ui;

import android.view.View;

public class LongClickBlocker implements View.OnLongClickListener {
    public final EgiftDetailFragment owner;

    public LongClickBlocker(EgiftDetailFragment egiftDetailFragment) {
        owner = egiftDetailFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
