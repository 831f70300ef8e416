/*
 * Moves the intro fragment's web view one page back in its history when the back control is
 * clicked.
 */
package app.ui;

import android.view.View;

public class VodixIntroWebBackClickListener implements View.OnClickListener {
    public final VodixIntroFragment owner;

    public VodixIntroWebBackClickListener(VodixIntroFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        VodixIntroFragment.getWebView(owner).goBack();
    }
}
