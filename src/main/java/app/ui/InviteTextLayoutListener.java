/*
 * Layout listener that runs once the invite subtitle has been laid out: it unregisters itself and,
 * if the text wrapped past one line, swaps in a different string resource.
 */
package app.ui;

import android.view.ViewTreeObserver;

import io.miltec.vodi.R;

public class InviteTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InviteNetworkFragment fragment;

    public InviteTextLayoutListener(InviteNetworkFragment inviteNetworkFragment) {
        this.fragment = inviteNetworkFragment;
    }

    @Override
    public void onGlobalLayout() {
        // If any guard fails the listener stays registered and tries again on the next layout
        // pass.
        if (this.fragment.getActivity() != null && InviteNetworkFragment.getSubtitleView(this.fragment) != null && InviteNetworkFragment.getSubtitleView(this.fragment).getViewTreeObserver() != null) {
            InviteNetworkFragment.getSubtitleView(this.fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // getLineCount is meaningful only after layout, which is why the check happens here
            // rather than when the text is set.
            if (InviteNetworkFragment.getSubtitleView(this.fragment).getLineCount() > 1 && this.fragment.getActivity() != null) {
                InviteNetworkFragment.getSubtitleView(this.fragment).setText(this.fragment.getActivity().getResources().getString(R.string.invite_znetwork_text_3_str));
            }
        }
    }
}
