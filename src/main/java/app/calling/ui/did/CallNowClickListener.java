/*
 * Forwards a tap on the call-now button to DidCallFragment.onCallNowClicked.
 */
package app.calling.ui.did;

import android.view.View;

public class CallNowClickListener implements View.OnClickListener {
    public final DidCallFragment fragment;

    public CallNowClickListener(DidCallFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.onCallNowClicked();
    }
}
