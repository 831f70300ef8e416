/*
 * Click handler that moves the host fragment's web view one page back in its history.
 */
package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

	public final WebPageFragment host;

	public BackClickListener(WebPageFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		WebPageFragment.getWebView(host).goBack();
	}
}
