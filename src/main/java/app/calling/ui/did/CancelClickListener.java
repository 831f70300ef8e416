/*
 * Forwards a tap on the cancel button to DidCallFragment.onCancelClicked.
 */
package app.calling.ui.did;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final  DidCallFragment fragment;

    public CancelClickListener(DidCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCancelClicked();
    }
}
