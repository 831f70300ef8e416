/*
 * Forwards taps on the message PIN control to EgiftMessageFragment.showPinDialogStatic for the
 * held fragment.
 */
package app.ui;

import android.view.View;

public class EgiftMessagePinClickListener implements View.OnClickListener {
    public final EgiftMessageFragment fragment;

    public EgiftMessagePinClickListener(EgiftMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EgiftMessageFragment.showPinDialogStatic(fragment);
    }
}
