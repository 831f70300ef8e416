/*
 * When clicked, moves the WebView of a WebPageFragment one step forward in its history.
 */
package app.ui;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

    public ForwardClickListener(WebPageFragment m) {
        this.owner = m;
    }

    public final WebPageFragment owner;

    @Override
    public void onClick(View view) {
        WebPageFragment.getWebView(owner).goForward();
    }
}
