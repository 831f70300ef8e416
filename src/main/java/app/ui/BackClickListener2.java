package app.ui;

import android.view.View;

/**
 * Steps the fragment's web view back one page.
 */
public class BackClickListener2 implements View.OnClickListener {
    public final VotingWebPageFragment fragment;

    public BackClickListener2(VotingWebPageFragment votingWebPageFragment) {
        this.fragment = votingWebPageFragment;
    }

    @Override
    public void onClick(View view) {
        VotingWebPageFragment.getWebView(this.fragment).goBack();
    }
}
