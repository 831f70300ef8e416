package app.ui;

import android.view.View;

public class ForwardClickListener2 implements View.OnClickListener {
    public final VotingWebPageFragment webHolder;

    public ForwardClickListener2(VotingWebPageFragment webHolder) {
        this.webHolder = webHolder;
    }

    @Override
    public void onClick(View view) {
        // Moves the voting web view one page forward in its own history.
        VotingWebPageFragment.getWebView(webHolder).goForward();
    }
}
