/*
 * Forwards each click to the fragment's web view, looked up through the static getter at click
 * time rather than kept in a field.
 */
package app.ui;

import android.view.View;

/**
 * Steps the fragment's web view back one page.
 */
public class VotingWebBackClickListener implements View.OnClickListener {
    public final VotingWebPageFragment fragment;

    public VotingWebBackClickListener(VotingWebPageFragment votingWebPageFragment) {
        this.fragment = votingWebPageFragment;
    }

    @Override
    public void onClick(View view) {
        VotingWebPageFragment.getWebView(this.fragment).goBack();
    }
}
