package app.ui;

import android.view.View;

/**
 * Every click goes to the fragment's PIN dialog, and the clicked view is ignored.
 */
public class ForwardingClickListener2 implements View.OnClickListener {
    public final EgiftMessageFragment fragment;

    public ForwardingClickListener2(EgiftMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EgiftMessageFragment.showPinDialogStatic(fragment);
    }
}
