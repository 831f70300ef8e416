/*
 * Moves the voting web page fragment's web view one page forward in its history when the forward
 * control is clicked.
 */
package app.ui;

import android.view.View;

public class VotingWebForwardClickListener implements View.OnClickListener {
    public final VotingWebPageFragment webHolder;

    public VotingWebForwardClickListener(VotingWebPageFragment webHolder) {
        this.webHolder = webHolder;
    }

    @Override
    public void onClick(View view) {
        VotingWebPageFragment.getWebView(webHolder).goForward();
    }
}
