package app.ui;

import android.view.View;

/**
 * Click listener that opens the search in ShareLocationFragment
 */
public class ActionClickListener implements View.OnClickListener {
    public final ShareLocationFragment owner;

    public ActionClickListener(ShareLocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ShareLocationFragment.openSearchFor(owner);
    }
}
