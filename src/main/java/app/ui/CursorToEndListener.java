/*
 * When a view in SignUpPhoneFragment gains focus and the fragment reports ready, moves the
 * fragment's scroll view to its end; losing focus does nothing.
 */
package app.ui;

import android.view.View;

public class CursorToEndListener implements View.OnFocusChangeListener {

    public CursorToEndListener(SignUpPhoneFragment v) {
        this.owner = v;
    }

    public final SignUpPhoneFragment owner;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && SignUpPhoneFragment.isReady(owner)) {
            SignUpPhoneFragment.getScrollView(owner).moveToEnd();
        }
    }

}
